/*
 * A ConstraintLayout row that inflates a fixed layout holding a title, subtitle, end text,
 * trailing icon and bottom divider. The constructor first copies the XML attributes into the
 * private fields (text, colors, sizes in sp, visibility flags), then initView inflates the layout,
 * binds the child views and applies those fields. That order matters because initView reads the
 * fields, and the lateinit views exist only after it runs. Afterwards the public setters change
 * the bound views directly, and getTitle reads the text back from the title view.
 */
package com.syrovik.question.zhucejianzhushiyiji.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.syrovik.question.zhucejianzhushiyiji.R
import kotlin.math.roundToInt

class PersonalCenterItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?=null,
    defStyleAttr: Int=0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    // 标题
    private lateinit var tvTitle:TextView
    /**
     * Null keeps whatever title text the inflated layout already has, since initView sets the text
     * only when this is non-null.
     */
    private var title:String? = null
    private var titleTextColor = Color.parseColor("#222222")
    /**
     * Size in sp, used as is by TextView.textSize; 15 unless the titleTextSize attribute overrides
     * it.
     */
    private var titleTextSize = 15

    // 标题右边的部分
    private lateinit var tvSubtitle :TextView
    private var subtitle :String? = null
    private var subtitleTextColor :Int = Color.parseColor("#666666")
    private var subtitleTextSize = 13

    private lateinit var tvEndText:TextView
    private var endTitle :String? = null
    private var endTitleTextColor = Color.parseColor("#666666")
    private var endTitleTextSize= 13

    // 结尾向右的图标
    private lateinit var ivMore: ImageView
    private var endIcon = 0
    /**
     * Both flags default to shown; initView turns false into GONE, so the view takes no space.
     */
    private var showEndIcon = true


    private var showBottomLine = true
    private lateinit var viewBottomLine : View

    init {
        // run makes the TypedArray the receiver for the getX calls, and recycle must come after
        // every read.
        context.obtainStyledAttributes(attributeSet, R.styleable.PersonalCenterItemView).run {
            // 布局里的字号按像素读出，换回 sp（字号字段和 textSize 都以 sp 计）
            fun spSize(attr: Int) = (getDimension(attr, 0f) / resources.displayMetrics.scaledDensity).roundToInt()
            // Only attributes actually set in XML are visited, so omitted ones keep the field
            // initialisers; the getX defaults apply only when a present value can't be converted.
            for(i in 0 until this.indexCount){
                when(val attr = this.getIndex(i)){
                    R.styleable.PersonalCenterItemView_endTitle-> endTitle = this.getString(attr)
                    R.styleable.PersonalCenterItemView_endTitleTextColor->endTitleTextColor = this.getColor(attr,Color.parseColor("#666666"))
                    // With a scaledDensity of 3, an attribute of 16sp is read as 48px, and spSize
                    // gives 48 / 3 = 16.
                    R.styleable.PersonalCenterItemView_endTitleTextSize-> endTitleTextSize = spSize(attr)
                    R.styleable.PersonalCenterItemView_endIcon-> endIcon = this.getResourceId(attr,R.mipmap.icon_more)
                    R.styleable.PersonalCenterItemView_showEndIcon -> showEndIcon = this.getBoolean(attr,true)
                    R.styleable.PersonalCenterItemView_showBottomLine-> showBottomLine = this.getBoolean(attr,true)
                    R.styleable.PersonalCenterItemView_subtitle -> subtitle = this.getString(attr)
                    R.styleable.PersonalCenterItemView_subtitleTextColor->subtitleTextColor = this.getColor(attr,Color.parseColor("#666666"))
                    R.styleable.PersonalCenterItemView_subtitleTextSize -> subtitleTextSize = spSize(attr)
                    R.styleable.PersonalCenterItemView_title -> title = this.getString(attr)
                    R.styleable.PersonalCenterItemView_titleTextColor -> titleTextColor = this.getColor(attr,Color.parseColor("#222222"))
                    R.styleable.PersonalCenterItemView_titleTextSize -> titleTextSize = spSize(attr)
                }
            }
            // Every field has been copied out by now, so nothing reads the TypedArray after it is
            // recycled.
            this.recycle()
        }
        // Must follow the attribute loop, because it applies the parsed fields to the newly
        // inflated views.
        initView()
    }

    private fun initView(){
        // Inflating with this as root attaches the children to this view and returns it, so
        // findViewById finds them; the !! makes a missing id fail at once.
        LayoutInflater.from(context).inflate(R.layout.layout_personal_center_item_view,this).run {
            tvTitle = this.findViewById(R.id.tvPersonalItemViewTitle)!!
            tvSubtitle= this.findViewById(R.id.tvPersonalItemViewSubtitle)!!
            tvEndText = this.findViewById(R.id.tvPersonalItemViewEndTitle)!!
            ivMore = this.findViewById(R.id.ivPersonalItemViewMore)!!
            viewBottomLine = this.findViewById(R.id.viewPersonalItemViewBottomLine)!!

            viewBottomLine.visibility = if(showBottomLine) View.VISIBLE else View.GONE
            ivMore.visibility = if(showEndIcon) View.VISIBLE else View.GONE

            // A null title, subtitle or endTitle leaves the layout's own text, while colors and
            // sizes are always applied.
            title?.let { tvTitle.text = title }
            tvTitle.setTextColor(titleTextColor)
            tvTitle.textSize = titleTextSize.toFloat()

            subtitle?.let { tvSubtitle.text = it }
            tvSubtitle.setTextColor(subtitleTextColor)
            tvSubtitle.textSize = subtitleTextSize.toFloat()

            endTitle?.let { tvEndText.text = it }
            tvEndText.setTextColor(endTitleTextColor)
            tvEndText.textSize = endTitleTextSize.toFloat()
        }
    }

    fun setTitle(title: String){
        this.title = title
        tvTitle.text = title
    }

    /**
     * Takes a color resource id, not a color int, and resolves it through ContextCompat; only the
     * view changes, and titleTextColor keeps its old value.
     */
    fun setTitleTextColor(@ColorRes textColor:Int){
        tvTitle.setTextColor(ContextCompat.getColor(context, textColor))
    }

    /**
     * The view gets the exact float, but the field truncates it, so 14.7 is stored as 14.
     */
    fun setTitleTextSize(textSize:Float){
        this.titleTextSize = textSize.toInt()
        tvTitle.textSize = textSize
    }

    fun setSubtitle(subtitle:String){
        this.subtitle = subtitle
        tvSubtitle.text = subtitle
    }

    /**
     * Same as the title color: a resource id, applied to the view only.
     */
    fun setSubtitleTextColor(@ColorRes textColor: Int){
        tvSubtitle.setTextColor(ContextCompat.getColor(context,textColor))
    }

    fun setSubtitleTextSize(textSize:Float){
        subtitleTextSize = textSize.toInt()
        tvSubtitle.textSize = textSize
    }

    fun setEndTitle(text: String){
        this.endTitle = text
        tvEndText.text = text
    }

    fun setEndTitleTextColor(@ColorRes textColor: Int){
        tvEndText.setTextColor(ContextCompat.getColor(context,textColor))
    }

    fun setEndTitleTextSize(textSize:Float){
        endTitleTextSize = textSize.toInt()
        tvEndText.textSize = textSize
    }

    /**
     * Changes only the view; showEndIcon is read once, in initView, and is not updated here.
     */
    fun setMoreIconVisibility(visible:Boolean){
        ivMore.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun setBottomLineVisibility(visible: Boolean){
        viewBottomLine.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * Reads the view rather than the title field, so the layout's own text is returned even when
     * no title was set.
     */
    fun getTitle():String{
        return tvTitle.text.toString()
    }
}
