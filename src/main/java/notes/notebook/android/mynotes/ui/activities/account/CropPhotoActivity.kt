package notes.notebook.android.mynotes.ui.activities.account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import java.io.FileOutputStream

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.ui.activities.BaseActivity
import notes.notebook.android.mynotes.utils.FileProviderHelper
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.StorageHelper
import notes.notebook.android.mynotes.utils.ThemeUtils

/**
 * Makes the profile photo out of the picture in "IMAGE_URI" (from the camera or the gallery;
 * "form" names which, and both are handled alike): the picture upright, cut to its centre square and brought to AVATAR_SIZE, shown
 * as it will be saved. OK writes it over the head portrait file (the one loadHeadPortrait shows)
 * and answers RESULT_OK with its Uri in "edit_images"; cancel or back answer RESULT_CANCELED.
 */
class CropPhotoActivity : BaseActivity() {

    private var cropImage: ImageView? = null
    private var avatar: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ThemeUtils.getTheme())
        setContentView(R.layout.activity_crop_photo)
        cropImage = findViewById(R.id.crop_image)
        val okView = findViewById<View>(R.id.crop_ok)
        okView.isEnabled = false
        findViewById<View>(R.id.crop_cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        okView.setOnClickListener {
            okView.isEnabled = false
            save()
        }

        val uri: Uri? = intent.getParcelableExtra("IMAGE_URI")
        // Decoding a camera photo takes a while, so it runs off the main thread.
        App.executeOnGlobalExecutor {
            val bitmap = uri?.let { decodeAvatar(it) }
            runOnUiThread {
                if (isFinishing) return@runOnUiThread
                if (bitmap == null) {
                    Toast.makeText(App.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    avatar = bitmap
                    cropImage?.setImageBitmap(bitmap)
                    okView.isEnabled = true
                }
            }
        }
    }

    /**
     * The picture upright (as its EXIF orientation says), cut to its centre square and scaled to
     * AVATAR_SIZE a side; null when it can't be read.
     */
    private fun decodeAvatar(uri: Uri): Bitmap? {
        return try {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            val shortSide = minOf(bounds.outWidth, bounds.outHeight)
            if (shortSide <= 0) return null
            // Halved while the short side stays at least AVATAR_SIZE, so a 4000 x 3000 photo is
            // read at 1000 x 750.
            var sample = 1
            while (shortSide / (sample * 2) >= AVATAR_SIZE) sample *= 2
            val options = BitmapFactory.Options()
            options.inSampleSize = sample
            val decoded = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                ?: return null
            val side = minOf(decoded.width, decoded.height)
            val matrix = Matrix()
            matrix.postRotate(ScreenUtils.readPictureAngle(uri).toFloat())
            val scale = minOf(1f, AVATAR_SIZE.toFloat() / side)
            matrix.postScale(scale, scale)
            Bitmap.createBitmap(decoded, (decoded.width - side) / 2, (decoded.height - side) / 2, side, side, matrix, true)
        } catch (e: Exception) {
            null
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    private fun save() {
        val bitmap = avatar ?: return
        App.executeOnGlobalExecutor {
            val file = StorageHelper.createNewHeadPortraitFile(App.getAppContext())
            val saved = file != null && try {
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            } catch (e: Exception) {
                false
            }
            runOnUiThread {
                if (saved) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("edit_images", FileProviderHelper.getFileProvider(file)))
                } else {
                    Toast.makeText(App.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_CANCELED)
                }
                finish()
            }
        }
    }

    companion object {
        /** Side of the saved photo, in pixels. */
        const val AVATAR_SIZE = 512
    }
}
