/*
 * Robolectric test that starts the app through its application class and checks its startup state:
 * the version string of the network layer and a question database readable through DatabaseUtils.
 * It reads the first-level subjects, then the second-level subjects of the first one, and compares
 * their type codes in order.
 */
package com.syrovik.question.zhucejianzhushiyiji;

import static org.junit.Assert.assertEquals;

import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.KeMuDataBaseDao;
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean;
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankApplicationTest {

    @Test
    public void startCopiesBankAndSubjectsCanBeRead() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(QuestionBankApplication.class, app.getClass());
        assertEquals("wyjzcjzs_v1.0.0", NetworkRequestUtils.getInstance().getNetworkRequestInfo().getVersion());

        SQLiteDatabase database = DatabaseUtils.getInstance().getDatabase(app);
        List<KeMuBean> first = KeMuDataBaseDao.getInstance().queryKeMuFirstCategory(database);
        assertEquals(List.of("yjjzs", "ejjzs"), codes(first));
        // Uses the first first-level subject, so this expectation depends on the order asserted
        // just above.
        List<KeMuBean> second = KeMuDataBaseDao.getInstance().queryKeMuSecondCategory(database, first.get(0).getTypeCode());
        assertEquals(List.of("yjjzs_sjqq", "yjjzs_jzjg"), codes(second));
    }

    /**
     * Keeps the list's order, so each assertEquals checks order as well as membership.
     */
    private static List<String> codes(List<KeMuBean> list) {
        List<String> codes = new ArrayList<>();
        for (KeMuBean bean : list) {
            codes.add(bean.getTypeCode());
        }
        return codes;
    }
}
