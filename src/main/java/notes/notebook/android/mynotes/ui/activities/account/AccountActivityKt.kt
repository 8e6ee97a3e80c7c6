/*
 * Holds the avatar helpers for the account screen: where the local head portrait lives, whether it
 * exists, and how to draw it. loadHeadPortrait picks, in this order, the local file, then the
 * Google photo URL, then a colored circle showing the first letter of the display name. The
 * JvmName annotation exposes these functions to Java as static methods of AccountActivityKt.
 */
@file:JvmName("AccountActivityKt")

package notes.notebook.android.mynotes.ui.activities.account

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import java.io.File

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.utils.FileProviderHelper

fun getHeadPortraitFile(context: Context): Uri {
    return FileProviderHelper.getFileProvider(context.getExternalFilesDir("head_portrait.jpeg"))
}

fun isExistsHeadPortraitFile(context: Context): Boolean {
    return File("${context.getExternalFilesDir(null)?.path}/head_portrait.jpeg").exists()
}

fun loadHeadPortrait(context: Context, googleSignInAccount: GoogleSignInAccount?, imageView: ImageView, googleNameTextView: TextView) {
    // 头像
    if (googleSignInAccount?.photoUrl == null && !isExistsHeadPortraitFile(context)) {
        //默认头像
        imageView.setImageResource(0)
        imageView.setBackgroundColor(Color.parseColor("#5383FE"))
        googleNameTextView.visibility = View.VISIBLE
        // Shows the first character of the display name, for example "Ana" gives "A"; with no
        // account the text becomes null.
        googleNameTextView.text = googleSignInAccount?.displayName?.substring(0, 1)
    } else {
        googleNameTextView.visibility = View.GONE
        Glide.with(context)
            .load(if (isExistsHeadPortraitFile(context)) getHeadPortraitFile(context) else googleSignInAccount?.photoUrl)
            .skipMemoryCache(false)
            .signature(ObjectKey(System.currentTimeMillis())) // 更改缓存key，强制让glide重新加载图片
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.ic_photo_holder)
            .error(R.drawable.ic_photo_holder)
            .into(imageView)
    }
}
