/*
 * Shows a PDF through an external viewer app. onCreate takes a path extra and keeps only the part
 * after the last slash as the file name. The target is a fixed folder on external storage.
 * ShowSDCardPDFAsync copies the file there in the background if it is absent, showing a spinner
 * and blocking back presses meanwhile. When the copy finishes, the activity finishes itself and
 * openPDF offers a chooser of apps that handle application/pdf, or a toast if none does.
 * showISIActitivity keeps a stored count of how often it opens the ISI screen.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;

import java.io.File;
import java.util.List;

public class ViewPdfActivity extends Activity {


	/**
	 * The count is loaded from preferences under key "count" (default 0) and written back,
	 * incremented, on each showISIActitivity call.
	 */
	private int isiCount;
	private ChantixPreferences preferences;
	/**
	 * This is true only while the copy task runs; during that time onBackPressed shows a toast
	 * instead of leaving.
	 */
	private boolean stopBackPress=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		preferences = ChantixPreferences.getInstance();
		isiCount = preferences.getIsiCount("count", 0);
		String pdffilename=intent.getStringExtra("path");

		// For example, "docs/guide.pdf" gives "guide.pdf"; a path with no slash gives lastIndexOf
		// -1, so the whole string is kept.
		String temppdffilename=pdffilename.substring(pdffilename.lastIndexOf("/")+1);
		// The destination depends only on the file name, so two source paths with the same name
		// map to the same stored file.
		File outputPdfFile = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath(),
				"/PfizerMed/PDF/"
						+ temppdffilename);

		new ShowSDCardPDFAsync(outputPdfFile, temppdffilename,pdffilename)
		.execute();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.view_pdf, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed with no action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void showISIActitivity(View view) {
		isiCount++;
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(getResources().getString(R.string.base_url),
				getResources().getString(R.string.isi_ifo_text_html));
		intent.putExtra(getResources().getString(R.string.string_title),
				getString(R.string.mymeds_isi_txt));
		startActivity(intent);
		// The incremented total is written back so the next onCreate starts from it.
		preferences.saveIsiCount("count", isiCount);
	}

	@Override
	public void onBackPressed() {
		if(!stopBackPress){
			super.onBackPressed();
		}
		else {
			Toast.makeText(this, getString(R.string.bg_task_finish), Toast.LENGTH_SHORT).show();
		}
	}
	private class ShowSDCardPDFAsync extends
			AsyncTask {

		ProgressDialog pd=null;
		final String pdffilename;
		final String temppdffilename;
		final File outputFile;

		ShowSDCardPDFAsync(File outputFile, String temppdffilename,String pdffilename) {
			this.pdffilename=pdffilename;
			this.temppdffilename=temppdffilename;
			this.outputFile=outputFile;
		}
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ViewPdfActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setTitle("ProgressDialog");
			pd.setMessage("loading file ...");
			pd.show();
			stopBackPress=true;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// stopBackPress is reset before finishing so back presses are handled normally again.
			pd.dismiss();
			stopBackPress=false;
			// finish only schedules closing; openPDF still runs, and its chooser starts as this
			// activity goes away.
			ViewPdfActivity.this.finish();
			openPDF(outputFile);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// An existing file at the destination is reused as it is; the copy runs only when the
			// file is absent.
			if (!outputFile.exists()) {
				ChantixUtils
				.copyFileInSDCard(ViewPdfActivity.this, pdffilename,
						temppdffilename);
			}

			return null;
		}}

	   private void openPDF(File outputFile) {
		// This builds a file URI, so the viewer is pointed straight at the external-storage path.
		Uri uri = Uri.fromFile(outputFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
		// If no installed app handles application/pdf, a toast says so.
		if (activities.size() > 0 && intent.resolveActivity(getPackageManager()) != null) {
			// The chooser lets the user pick among the matching viewers each time, under a titled
			// prompt.
			Intent Idest = Intent.createChooser(intent, getResources()
					.getString(R.string.pdf_choose_tittle));
			startActivity(Idest);
		} else {
			Toast.makeText(
					ViewPdfActivity.this,
					getString(R.string.pdf_application_not_found),
					Toast.LENGTH_LONG).show();
		}
	}
}
