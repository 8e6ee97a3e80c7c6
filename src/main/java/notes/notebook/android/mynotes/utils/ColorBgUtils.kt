package notes.notebook.android.mynotes.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.ConstantsColorBg
import notes.notebook.android.mynotes.ui.model.EditBgModel

/**
 * A note keeps its background as two values: stickyType (EditBgModel.type) and stickyColor, the
 * one string of the model that the editor draws for that type (see getStringColorResource).
 * getStringColorModel turns the pair back into the model of ConstantsColorBg's tables.
 */
class ColorBgUtils {

    companion object {

        /** The type of a background picture the user chose himself; stickyColor is its file name. */
        private const val TYPE_CUSTOM_PICTURE = 10

        /**
         * The string stored as a note's stickyColor for this background: the plain colour (type 0),
         * the gradient drawable (1), the grid drawable (2), the paper drawable (6), otherwise the
         * window background, a colour or a drawable (3, 4, 5, 7, 9).
         */
        fun getStringColorResource(context: Context?, model: EditBgModel): String {
            return when (model.type) {
                0 -> model.pureString
                1 -> model.colorGradient
                2 -> model.gridImg
                6 -> model.paperImg
                else -> model.colorImgBg
            }
        }

        /**
         * The background a note's stickyColor and stickyType stand for. BG_All_LIST is searched
         * first, as it carries the home-list strings; the picker tables after it. A colour that no
         * table holds gives a plain-colour background, a user's picture (type 10) a background of
         * its own, and anything else (or nothing) the default white.
         */
        fun getStringColorModel(color: String?, type: Int): EditBgModel {
            if (type == TYPE_CUSTOM_PICTURE) {
                // Custom pictures are a VIP feature (DetailFragment.chooseCustomePic).
                return EditBgModel(
                    TYPE_CUSTOM_PICTURE, "", "", "", "", "", "", "", "", "",
                    color ?: "", true, false, false
                )
            }
            val defaultModel = ConstantsColorBg.BG_PURE_LIST[0]
            if (TextUtils.isEmpty(color)) {
                return defaultModel
            }
            val tables = listOf(
                ConstantsColorBg.BG_All_LIST,
                ConstantsColorBg.BG_HOT_LIST,
                ConstantsColorBg.BG_DARK_LIST,
                ConstantsColorBg.BG_PURE_LIST,
                ConstantsColorBg.BG_GRID_LIST,
                ConstantsColorBg.BG_GRADIENT_LIST,
                ConstantsColorBg.BG_SCENERY_LIST,
                ConstantsColorBg.BG_SCHOOL_LIST,
                ConstantsColorBg.DARK_THEME,
                ConstantsColorBg.paperBackground
            )
            for (table in tables) {
                for (model in table) {
                    if (model.type == type && color.equals(getStringColorResource(null, model), ignoreCase = true)) {
                        return model
                    }
                }
            }
            if (color!!.startsWith("#")) {
                return EditBgModel(
                    0, "", color, "0", "0", "0", "0", "0", "", "",
                    color, false, false, false
                )
            }
            return defaultModel
        }

        /**
         * True when this stored background is a VIP one, so a user who is not VIP may not keep it.
         */
        fun getBgIsVipCanUse(color: String?, type: Int): Boolean {
            return getStringColorModel(color, type).isVip
        }

        /**
         * The first and last colour of a gradient background's drawable (type 1), for drawing it
         * as a LinearGradient. A drawable without readable colours gives its one colour twice, or
         * white.
         */
        fun getGridentColors(model: EditBgModel): List<Int> {
            val drawable = FileHelper.getDrawableResource(App.app, model.colorGradient)
            if (drawable is GradientDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val colors = drawable.colors
                if (colors != null && colors.size >= 2) {
                    return listOf(colors[0], colors[colors.size - 1])
                }
                val solid = drawable.color
                if (solid != null) {
                    return listOf(solid.defaultColor, solid.defaultColor)
                }
            }
            if (drawable is ColorDrawable) {
                return listOf(drawable.color, drawable.color)
            }
            return listOf(Color.WHITE, Color.WHITE)
        }

        /**
         * Shows a background in the picker: a plain colour as the view's background colour, any
         * other background as its thumbnail drawable (selectImg, else the reportString name).
         */
        fun setSelectBgResourceDrawable(context: Context, model: EditBgModel, imageView: ImageView) {
            if (model.pureString.startsWith("#") && model.type != 2) {
                try {
                    imageView.setBackgroundColor(Color.parseColor(model.pureString))
                } catch (e: IllegalArgumentException) {
                }
                return
            }
            var thumbnail = model.selectImg
            if (TextUtils.isEmpty(thumbnail) || "0" == thumbnail) {
                thumbnail = model.reportString
            }
            imageView.setImageDrawable(FileHelper.getDrawableResource(context, thumbnail))
        }
    }
}
