package app.memo.module.main.tag.dialog

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.memo.module.main.tag.data.TagRepository
import app.memo.module.main.tag.model.MemoItem
import app.calendar.settings.db.SettingsRecord
import com.ys.memo.kiharu.R
import common.ui.base.BaseDialogFragment2

class CategoryAdapter : BaseDialogFragment2() {

    @JvmField
    var settings: SettingsRecord? = null

    fun bindTag(project: MemoItem?) {

        // the last stored tag whose name occurs in the project's tag name
        var find: MemoItem? = null
        val tags = TagRepository.loadTags()
        if (tags != null && tags.size > 0) {
            // The loop never breaks, so a later matching tag overwrites an earlier one and the
            // last match wins.
            for (i in 0 until tags.size) {
                if (project != null && project.tagName.contains(tags[i].tagName)) {
                    find = tags[i]
                }
            }
        }

        if (project != null) {
            // A project whose tag name contains any of the four fixed names selects itself,
            // overriding the stored match. Otherwise the stored match is kept.
            find = when {
                project.tagName.contains("工作") -> project
                project.tagName.contains("生活") -> project
                project.tagName.contains("购物") -> project
                else -> {
                    when {
                        project.tagName.contains("旅行") -> project
                        else -> find
                    }
                }
            }
        }
        selected = find
        if (find != null && project != null) {
            // Requires settings to be set before this call; with find non-null, project is
            // non-null too.
            settings!!.tagName = project.tagName
            settings!!.labelLevel = project.labelLevel
            settings!!.tagLevel = project.tagLevel
        } else if (find == null) {
            settings!!.tagName = "无标签"
            settings!!.labelLevel = 0
            settings!!.tagLevel = 0
        }
        // Both levels non-zero and no placeholder in the name shows the coloured tag view. The
        // return skips the icon branch below.
        if (settings != null && settings!!.colorLevel != 0 && settings!!.tagType != 0) {
            if (!settings!!.name.contains("无标签")) {
                (findCachedViewById(R.id.ry_tag) as RelativeLayout).visibility = View.VISIBLE
                (findCachedViewById(R.id.iv_tag) as ImageView).visibility = View.GONE
                (findCachedViewById(R.id.iv_project_color) as ImageView).drawable.level =
                    settings!!.tagType!!
                (findCachedViewById(R.id.iv_project_label) as ImageView).drawable.level =
                    settings!!.colorLevel!!
                return
            }
        }
        // The single icon shows only when both levels are zero and the name holds the placeholder.
        if (settings!!.colorLevel == 0 && settings!!.tagType == 0) {
            if (settings!!.name.contains("无标签")) {
                (findCachedViewById(R.id.iv_tag) as ImageView).setImageResource(2131558616)
                (findCachedViewById(R.id.ry_tag) as RelativeLayout).visibility = View.GONE
                (findCachedViewById(R.id.iv_tag) as ImageView).visibility = View.VISIBLE
            }
        }
    }
}
