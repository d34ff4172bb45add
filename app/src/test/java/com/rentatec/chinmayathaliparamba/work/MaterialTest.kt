/*
 * Robolectric tests that open study materials from the second dashboard tile and check the list,
 * its subject spinner and each row's download button. Each test logs in again through
 * openStudentMain. Downloads are completed by hand with playLastDownload, which fetches the file
 * and sends DownloadManager's completion broadcast.
 */
package com.rentatec.chinmayathaliparamba.work

import com.rentatec.chinmayathaliparamba.AppTest

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Study materials from the dashboard tile (position 1 for student1) against the stand-in: the filter, download, open. */
@RunWith(RobolectricTestRunner::class)
class MaterialTest : AppTest() {

    @Test
    fun filterOffersAllPlusEachSubjectOnceAndKeepsThatSubject() {
        val main = openStudentMain().get()
        tapTile(main, 1)
        val list = main.findViewById<RecyclerView>(R.id.rv_materials)
        rowWith(list, "Chapter 4 notes")
        val spinner = main.findViewById<Spinner>(R.id.spinner_material_fill)
        // The expected subject order is not alphabetical, so the order of the entries is checked
        // as well as which entries appear.
        assertEquals(listOf("All", "Mathematics", "Physics", "Chemistry"), spinnerEntries(spinner))
        // column reads rows in adapter order, so this is a list and checks the row order too.
        assertEquals(listOf("Chapter 4 notes", "Grammar sheet", "Diagram set"), column(list, R.id.material_title))
        pick(spinner, "Physics")
        assertEquals(listOf("Grammar sheet"), column(list, R.id.material_title))
        pick(spinner, "All")
        // Picking All again brings back all three rows.
        assertEquals(3, column(list, R.id.material_title).size)
    }

    @Test
    fun aMaterialDownloadsIntoTheStudyMaterialsFolderAndThenOpens() {
        val main = openStudentMain().get()
        tapTile(main, 1)
        val list = main.findViewById<RecyclerView>(R.id.rv_materials)
        // Diagram set gets no download button at all.
        assertEquals(View.GONE, rowWith(list, "Diagram set").findViewById<View>(R.id.material_dwn_btn).visibility)
        val down = rowWith(list, "Grammar sheet").findViewById<TextView>(R.id.material_dwn_btn)
        down.performClick()
        val file = playLastDownload()
        assertTrue(file.path, file.path.endsWith("/chinmaya/study materials/materials201grammar.txt"))
        assertTrue(file.readText().startsWith("Grammar sheet"))
        assertTrue(down.text.contains("Open"))
        down.performClick()
        assertEquals(file, openedFile(main))
    }

    @Test
    fun whileOneMaterialDownloadsAnotherStillDownloads() {
        val main = openStudentMain().get()
        tapTile(main, 1)
        val list = main.findViewById<RecyclerView>(R.id.rv_materials)
        // This download is never played, so it stays pending while the filter hides its row.
        rowWith(list, "Chapter 4 notes").findViewById<View>(R.id.material_dwn_btn).performClick()
        pick(main.findViewById(R.id.spinner_material_fill), "Physics")
        val down = rowWith(list, "Grammar sheet").findViewById<TextView>(R.id.material_dwn_btn)
        assertEquals("Download", down.text.toString())
        assertTrue(down.isEnabled)
        down.performClick()
        // Two enqueued requests: a pending download in one row neither disables nor blocks another
        // row's button.
        assertEquals(2, downloadCount())
    }
}
