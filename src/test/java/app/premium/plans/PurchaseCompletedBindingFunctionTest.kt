/*
 * Builds RelativeLayouts holding only the children given by id, then checks what
 * PurchaseCompletedBindingFunction does with them. A complete set yields a
 * PurchaseCompletedDialogBinding whose root is the given layout and whose fields are the views
 * with those ids. When views are missing, the error message ends with the name of the first
 * missing id.
 */
package app.premium.plans

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.obrezo.app.views.CropImageView
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PurchaseCompletedBindingFunctionTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Picks each child's class from its id: the background image is a CropImageView, the contents
     * layout is a RelativeLayout, and every other id gets a TextView. Only the ids passed in are
     * added, so leaving one out makes that view missing.
     */
    private fun dialog(vararg ids: Int) = RelativeLayout(context).apply {
        for (id in ids) {
            val child = when (id) {
                R.id.backgroundImage -> CropImageView(context)
                R.id.contentsLayout -> RelativeLayout(context)
                else -> TextView(context)
            }
            addView(child.also { it.id = id })
        }
    }

    @Test
    fun bindsACompleteDialogAndNamesTheFirstMissingView() {
        val root = dialog(R.id.backgroundImage, R.id.contentsLayout, R.id.dialogActiveLabel, R.id.dialogStartListeningLabel, R.id.dialogTitleLabel)
        val binding = PurchaseCompletedBindingFunction.INSTANCE.invoke(root) as com.obrezo.app.databinding.PurchaseCompletedDialogBinding
        assertSame(root, binding.root)
        assertEquals(R.id.dialogStartListeningLabel, binding.dialogStartListeningLabel.id)

        // With only the background and contents views present, the first missing view reported is
        // dialogActiveLabel.
        val error = runCatching { PurchaseCompletedBindingFunction.INSTANCE.invoke(dialog(R.id.backgroundImage, R.id.contentsLayout)) }.exceptionOrNull()
        assertTrue(error!!.message!!.endsWith("dialogActiveLabel"))
    }
}
