/*
 * Shows a grid of four tiles and a profile button, and turns each tap into a server request whose
 * result opens another screen. Taps go through onItemClick, onClick or the button listener to
 * getCompanyPage, getNewsList or getMusicList. Each of these builds a request from the preference
 * values saved under keys "002" and "001", and getCompanyPage also adds device data; each then
 * starts an activity from its callback. Company pages that carry a PDF are opened from local
 * storage, after a download when the file is not there yet, and a failed page request falls back
 * to the newest stored PDF matching that page. The tile icons and titles sit in two parallel lists
 * that are filled in onStart.
 */
package com.obvedex.winner.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.obvedex.winner.R;
import com.obvedex.winner.activity.AttitudeActivity;
import com.obvedex.winner.activity.CompanyPageNewsActivity;
import com.obvedex.winner.activity.NewsDetailNewListActivity;
import com.obvedex.winner.activity.ReadPDFActivity;
import com.obvedex.winner.activity.VideoViewActivity;
import com.obvedex.winner.adapter.MoreAdapter;
import com.obvedex.winner.callback.CallBackCompanyPage;
import com.obvedex.winner.callback.CallBackDownloadPdf;
import com.obvedex.winner.callback.CallBackMusicList;
import com.obvedex.winner.callback.CallBackNewsList;
import com.obvedex.winner.model.ModelCompanyPage;
import com.obvedex.winner.model.ModelCompanyPageNews;
import com.obvedex.winner.model.ModelMusicList;
import com.obvedex.winner.model.ModelNews;
import com.obvedex.winner.model.ModelProductVideoDetail;
import com.obvedex.winner.model.ModelRequiredCompanyPage;
import com.obvedex.winner.model.ModelRequiredMusicList;
import com.obvedex.winner.model.ModelRequiredNewsList;
import com.obvedex.winner.utility.FileService;
import com.obvedex.winner.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class CompanyFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Inflated root, kept so init can look up the profile button once onCreateView has created it.
	 */
	private View view = null;
	private Button buttonProfile = null;
	/**
	 * Drawable ids of the tiles; entry i pairs with title entry i, so both lists must change
	 * together.
	 */
	List<Integer> list = new ArrayList<Integer>();
	List<String> title = new ArrayList<String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.company_grid, container, false);

		GridView gridview = (GridView) view.findViewById(R.id.gridview_company);
		// The adapter is given the two lists while they are still empty; data_th fills them later
		// in onStart, which the fragment lifecycle runs after onCreateView.
		gridview.setAdapter(new MoreAdapter(getActivity(),list,title));
		gridview.setOnItemClickListener(this);

		init();

		return view;
	}

	private void init() {
		// The profile button always asks for page "1" with the company profile title.
		buttonProfile = (Button) view.findViewById(R.id.imageView_company_profile);
		buttonProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCompanyPage("1", getResources().getString(R.string.webview_title_profile_company));

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Progress is shown before the switch so it covers the network requests; the attitude
		// branch needs no request, so it starts its activity and dismisses progress at once.
		showProgress(getActivity(), "Loading....");
		switch (v.getId()) {
		case R.drawable.attitude:
			startActivityFromFragment(AttitudeActivity.class,null);
			dismissProgress();
			break;
		case R.drawable.marketingplan:

			getCompanyPage("2", getResources().getString(R.string.webview_title_plan));
			break;
			
		case R.id.imageView_news:
			getNewsList();
			break;
		case R.id.imageView_music:
			getMusicList();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the page request and routes the answer: the api calls one of onPage1, onPage2 or
	 * onPage3 with the page data, or onFail. title is only used to label the PDF viewer.
	 */
	private void getCompanyPage(String pageID, final String title) {

		ModelRequiredCompanyPage modelRequiredCompanyPage = new ModelRequiredCompanyPage();
		modelRequiredCompanyPage.setAndroid_id(Utility.getDeviceID(getActivity()));
		modelRequiredCompanyPage.setMac_id(Utility.getMacID(getActivity()));
		modelRequiredCompanyPage.setDevice_type("A");
		modelRequiredCompanyPage.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
		modelRequiredCompanyPage.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
		modelRequiredCompanyPage.setPage_id(pageID);
		getResultApi().getCompanyPage(modelRequiredCompanyPage, new CallBackCompanyPage() {

			@Override
			public void onPage1(ModelCompanyPage modelCompanyPage) {
				final String url = modelCompanyPage.getPdf_link();
				final String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
				final String share_link =modelCompanyPage.getShare_link();
				// A null result from CheckFile leads to a download, and the PDF opens from
				// onSuccess; any other result opens it at once. In both cases progress is
				// dismissed before the viewer starts.
				if (FileService.CheckFile(url) == null) {
					FileService fileService = new FileService();
					fileService.setOnCallBackDownloadPdf(new CallBackDownloadPdf() {
						@Override
						public void onSuccess(String success) {
							dismissProgress();

							startPDF(title, fileName,share_link);

						}

						@Override
						public void onFail(String msg) {
							dismissProgress();
							Utility.ShowMsg(getActivity(), msg);
						}
					}, getActivity(), modelCompanyPage.getPdf_link(), null);
				}else{
					dismissProgress();
					startPDF(title, fileName,share_link);
				}

				Log.d("onPage1", modelCompanyPage.getPdf_link());
			}

			@Override
			public void onPage2(ModelCompanyPageNews modelCompanyPageNews) {
				dismissProgress();
				Bundle data = new Bundle();
				// The news list is wrapped with Parceler so it can travel in the Bundle under key
				// "006".
				data.putParcelable("006", Parcels.wrap(modelCompanyPageNews.getModelNewses()));
				startActivityFromFragment(CompanyPageNewsActivity.class, data);
			}

			@Override
			public void onPage3(ModelProductVideoDetail modelProductVideoDetail) {
				dismissProgress();
				Bundle data = new Bundle();
				data.putString("004", modelProductVideoDetail.getVideo_id());
				data.putString("007", "productVideoDetail");
				startActivityFromFragment(VideoViewActivity.class, data);
			}

			@Override
			public void onFail(String msg) {
				// Only pages "1" and "2" fall back to a stored PDF, chosen by the name fragment
				// "company" or "market"; the error message is shown after the fallback either way.
				if(pageID== "1"){
			        startPdfFirst("company", getResources().getString(R.string.webview_title_profile_company));

				}else if(pageID== "2"){
			        startPdfFirst("market", getResources().getString(R.string.webview_title_plan));
				}
				dismissProgress();
				Utility.ShowMsg(getActivity(), msg);
			}
		});
	}

	/**
	 * Opens the last previously downloaded PDF whose name matches, for use when the page can't be fetched.
	 */
	private void startPdfFirst(String name, final String title){
		// Collects the files under the WinnerWideWord folder of FileService.sd that match name.
		ArrayList<File> files = FileService.getListFilesP(new File(
				FileService.sd + "/WinnerWideWord"), 
				name);
		
		try {
			// Takes the list's last entry and keeps the part of its path after the last '/'. An
			// empty list makes get(-1) throw, which lands in the catch and shows the message
			// instead of opening anything.
			String fileName = files.get(files.size()- 1).getPath().substring(
					files.get(files.size()- 1).getPath().lastIndexOf('/') + 1,
					files.get(files.size()- 1).getPath().length());
			// No share link is known offline, so an empty one is passed.
			startPDF(title, fileName,"");
		} catch (Exception e) {
			
			Utility.ShowMsg(getActivity(), "ไม่พบ File กรุณาเชื่อมต่อ Internet");
			
		}
	}
	/**
	 * Hands the file name, title and share link to ReadPDFActivity under keys "005", "010" and
	 * "02"; only the bare file name is sent, not a full path.
	 */
	private void startPDF(final String title, final String fileName,final String share_link) {
		Bundle data = new Bundle();
		data.putString("005", fileName);
		data.putString("010", title);
		data.putString("02", share_link);
		startActivityFromFragment(ReadPDFActivity.class, data);
	}

	private void getNewsList() {
		ModelRequiredNewsList modelRequiredNewsList = new ModelRequiredNewsList();
		modelRequiredNewsList.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
		modelRequiredNewsList.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
		// Asks for category "2"; on success the list is passed under "006", and on failure the
		// same activity opens with no data.
		modelRequiredNewsList.setCat_id("2");
		getResultApi().getNewsList(modelRequiredNewsList, new CallBackNewsList() {

			@Override
			public void onSuccess(ArrayList<ModelNews> modelNewses) {
				dismissProgress();
				Bundle data = new Bundle();
				data.putParcelable("006", Parcels.wrap(modelNewses));
				startActivityFromFragment(NewsDetailNewListActivity.class, data);
			}

			@Override
			public void onFail(String msg) {
				startActivityFromFragment(NewsDetailNewListActivity.class, null);
			}
		});
	}

	private void getMusicList() {
		ModelRequiredMusicList modelRequiredMusicList = new ModelRequiredMusicList();
		modelRequiredMusicList.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
		modelRequiredMusicList.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
		getResultApi().getMusicList(modelRequiredMusicList, new CallBackMusicList() {

			@Override
			public void onSuccess(ArrayList<ModelMusicList> musicLists) {
				dismissProgress();
				Bundle data = new Bundle();
				// The music list goes under key "014" to CompanyPageNewsActivity, the screen page
				// 2 opens with its news list under "006".
				data.putParcelable("014", Parcels.wrap(musicLists));
				startActivityFromFragment(CompanyPageNewsActivity.class, data);
			}

			@Override
			public void onFail(String msg) {
				startActivityFromFragment(CompanyPageNewsActivity.class, null);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("onItemClick", view.getTag().toString()+"=2130837817");
		// Tiles are matched by their tag, so a tile whose tag is null throws here.
		switch ((int) view.getTag()) {
		// The attitude tile opens its screen directly, with no request.
		case R.drawable.company_page_04:
			startActivityFromFragment(AttitudeActivity.class,null);
			dismissProgress();
			break;
		case R.drawable.company_page_02:
			//marketplan

			getCompanyPage("2", getResources().getString(R.string.webview_title_plan));
			break;
		case R.drawable.company_page_03:

			getMusicList();
			break;
		case R.drawable.company_page_035:

			getNewsList();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
		data_th();
		
	}

	/**
	 * Clearing first keeps repeated onStart calls, such as after returning from a launched
	 * activity, from appending the four tiles again. The order of the adds is the grid order, and
	 * each id is added right before its title.
	 */
	private void data_th(){
		 list.clear();
		 title.clear();
		  list.add(R.drawable.company_page_02);
		    title.add("แผนการตลาด");
		    list.add(R.drawable.company_page_04);
		    title.add("แนวคิดและทัศนคติ");
		    list.add(R.drawable.company_page_035);
		    title.add("โปรโมชั่นและข่าวสาร");
		    list.add(R.drawable.company_page_03);
		    title.add("เพลงประจำบริษัท");
	}
}
