package app.ui.settings

import android.widget.FrameLayout
import android.widget.RadioButton
import app.network.quality.QualitySetting
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MultiItemAdapterTest {
    @Test
    fun qualityRowIsCheckedByIdAndATapHandsItsSettingOn() {
        val picked = mutableListOf<Any?>()
        val adapter = MultiItemAdapter { picked.add(it) }
        val low = QualitySetting(1, "Low", "low")
        val high = QualitySetting(2, "High", "high")
        adapter.items = listOf(low, high)
        adapter.selectedItem = high.copy(name = "High (stale)")
        val parent = FrameLayout(RuntimeEnvironment.getApplication())

        val lowRow = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
        val highRow = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 1) }

        assertFalse(lowRow.itemView.findViewById<RadioButton>(R.id.qualitySettingRadioButton).isChecked)
        assertTrue(highRow.itemView.findViewById<RadioButton>(R.id.qualitySettingRadioButton).isChecked)
        lowRow.itemView.performClick()
        assertEquals(listOf<Any?>(low), picked)
    }
}
