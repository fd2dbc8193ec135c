/*
 * Renders every page of a PDF file from external storage into a bitmap and stacks the bitmaps as
 * full-width images in a vertical layout. A share menu item appears only when a link extra is
 * present. onCreate stores the link and draws all pages up front, and the menu methods then use
 * the stored link.
 */
package com.obvedex.winner.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvedex.winner.R;
import com.obvedex.winner.utility.FileService;
import com.obvedex.winner.utility.Utility;

import java.io.File;
import java.io.IOException;

/**
 * Shows the PDF "005" from WinnerWideWord/ page by page, titled "010"; the share item sends the
 * link "02" when there is one.
 */
public class ReadPDFActivity extends BaseActivity {
    private String shareLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onCreateOptionsMenu and onOptionsItemSelected both read it
        // later.
        shareLink = getIntent().getStringExtra("02");
        LinearLayout pages = (LinearLayout) findViewById(R.id.linearLayout_pdf);
        File file = new File(FileService.sdcard, "WinnerWideWord/" + getIntent().getStringExtra("005"));
        try {
            // A missing file throws here as an IOException, which lands in the catch, so the
            // message is shown and no pages are added.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The height keeps the page's aspect ratio at screen width. A 612x792 page on a
                // 1080-pixel-wide screen gives 1080*792/612 = 1397 pixels after integer division.
                // The inner max avoids dividing by a zero width, and the outer max keeps the
                // height at least 1, which createBitmap requires.
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                // A new ARGB_8888 bitmap is transparent, so without the white fill, pages with no
                // painted background would show whatever lies behind them.
                bitmap.eraseColor(Color.WHITE);
                // The null clip and null transform scale the page to fill the whole bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Must close before the next openPage, because the renderer allows only one open
                // page at a time.
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            renderer.close();
        } catch (IOException | RuntimeException | LinkageError e) {
            Utility.ShowMsg(this, "ไม่พบ File กรุณาเชื่อมต่อ Internet");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shareLink != null && !shareLink.isEmpty()) {
            // Without this inflation there is no share item, so onOptionsItemSelected only sees
            // action_share when the link is non-empty.
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            shareLink(shareLink);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_read_pdf;
    }

    @Override
    protected String getTitleToolBar() {
        return getIntent().getStringExtra("010");
    }
}
