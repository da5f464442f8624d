/*
 * Lists photo albums to pick a search image from, alongside a camera button and an Instagram
 * entry. onActivityCreated requests application settings, installs a fresh SearchScreenState,
 * wires the camera button and the album click listener, and then loads the albums in the
 * background and binds them to the list. An album click pushes the Instagram library (or its
 * login, if there is no token) or an album fragment that receives albumId and albumName. The
 * camera path keeps the capture path in imagePath, which goes through saved state so
 * onActivityResult can rebuild the chooser; onPhotoReady then pushes CropImageFragment with the
 * file path.
 */
package com.lorvira.android.fragments.imagesearch;

import android.app.Activity;
import android.os.AsyncTask;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.lorvira.core.models.ApplicationSettings;

import java.util.List;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.AlbumAdapter;
import unnamed.AlbumClickListener;
import unnamed.AlbumLoader;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.ChosenMedia;
import unnamed.EventSender;
import unnamed.ImageVersion;
import unnamed.InstagramLoginLauncher;
import unnamed.InstagramSession;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.MediaChooser;
import unnamed.MediaChooserListener;
import unnamed.RankedItem;
import unnamed.ScreenCallbacks;
import unnamed.SearchScreenState;
import unnamed.SearchType;
import unnamed.SimpleCallback;

public class ImageLibraryFragment extends BaseImageSearchFragment implements ScreenCallbacks, MediaChooserListener {

	/**
	 * Switches the album list between waiting and normal states. Created in onActivityCreated, it
	 * must exist before loadAlbums runs.
	 */
	ListStateController loader;

	@Override
	public String getFragmentName() {
		return ImageLibraryFragment.class.getName();
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
	}

	@Override
	public void onContentReady() {
	}

	@Override
	public void onItemCountChanged(int itemCount) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the capture path so that recreateCameraHelper can point a new chooser at
			// the file written before recreation.
			imagePath = savedInstanceState.getString("imagePath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_imagesearch, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private MediaChooser cameraHelper;
	private Button cameraButton;
	private int cameraRequestCode;
	AlbumAdapter albumAdapter;
	/**
	 * Set by MediaChooser.choose() when the camera opens and by onPhotoReady when a photo returns.
	 * It is saved and restored across recreation.
	 */
	String imagePath;
	ListView imageList;
	AlbumClickListener albumClickListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The settings request starts before setImage runs, so its callback checks
		// getImage(ORIGINAL) for null before storing the settings.
		loadSettings();
		setImage(new SearchScreenState());
		imageList = (ListView) getView().findViewById(R.id.listViewImageLibrary);
		cameraButton = (Button) getView().findViewById(R.id.btnCamera);
		cameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsTracker.trackEvent("CameraNativeViewTag");
				openCamera();
			}
		});

		loader = ListStateController.create(this, imageList, new ActivityCheck() {

			@Override
			public boolean isActivityAttached() {
				return getActivity() != null;
			}
		});
		albumClickListener = new AlbumClickListener() {

			@Override
			public void onAlbumClick(RankedItem album) {
				// The item's rank serves as the album id, and the title as the album name.
				int albumId = album.getRank();
				String albumName = album.getTitle();
				// -11111 marks the Instagram entry in the album list
				if (albumId == -11111) {
					if (InstagramSession.getInstance().getToken() == null) {
						// Shows the waiting state while the Instagram login screen is opened.
						loader.setState(LoadingState.PLEASEWAIT);
						InstagramLoginLauncher.openInstagramLogin(getNavigator(), getBaseActivity().getContainerId(), ImageLibraryFragment.this, null);
					} else {
						getNavigator().addFragment(ImageLibraryFragment.this, new InstagramLibraryFragment(), R.id.contentView, R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
					}
				} else {
					ImageLibraryAlbumFragment cameraLibraryFragment = new ImageLibraryAlbumFragment();
					final Bundle bundle = new Bundle();
					// The album screen gets the album's id and name through its arguments.
					bundle.putInt("albumId", albumId);
					bundle.putString("albumName", albumName);
					cameraLibraryFragment.setArguments(bundle);
					getNavigator().addFragment(ImageLibraryFragment.this, cameraLibraryFragment, R.id.contentView, R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
				}
			}
		};
		loadAlbums();
	}

	private void loadAlbums() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread before the background load, so the list shows the waiting
				// state first.
				loader.setState(LoadingState.PLEASEWAIT);
			}

			@Override
			protected Void doInBackground(Void... params) {
				List model = AlbumLoader.loadAlbums(getActivity());
				if (getActivity() != null) {
					// The adapter is built off the UI thread and only while an activity is
					// attached.
					albumAdapter = new AlbumAdapter(getActivity(), model, albumClickListener);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Binds the adapter on the UI thread, but only if the fragment is still attached.
				if (getActivity() != null) {
					loader.setState(LoadingState.NORMAL);
					imageList.setAdapter(albumAdapter);
					albumAdapter.notifyDataSetChanged();
				}
			}
		}.execute(new Void[0]);
	}

	private void loadSettings() {
		EventSender.requestApplicationSettings(getActivity(), new SimpleCallback() {

			@Override
			public void onSuccess(Object model, ApiEndpoint source, boolean isStalled) {
				if (getImage(ImageVersion.ORIGINAL) != null && model != null) {
					ApplicationSettings response = (ApplicationSettings) model;
					// The settings are attached to the original image. Failures are ignored apart
					// from returning true.
					getImage(ImageVersion.ORIGINAL).setApplicationSettings(response);
				}
			}

			@Override
			public boolean onFailCode(ApiEndpoint source, int context) {
				return true;
			}

			@Override
			public boolean onError(ApiEndpoint source, ApiErrorType error) {
				return true;
			}
		}, null);
	}

	final void openCamera() {
		// 294 is the request code that onActivityResult matches, and the chooser is created with
		// the same code.
		cameraRequestCode = 294;
		cameraHelper = new MediaChooser(this, 294, Environment.DIRECTORY_PICTURES, true);
		cameraHelper.setListener(ImageLibraryFragment.this);
		try {
			// Keeps the path returned by choose() so it can be saved in state and used to rebuild
			// the chooser after recreation.
			imagePath = cameraHelper.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void recreateCameraHelper() {
		// Rebuilds the chooser with the same request code and directory, then gives it the saved
		// imagePath so it can find the captured file.
		cameraHelper = new MediaChooser(this, 294, Environment.DIRECTORY_PICTURES, true);
		cameraHelper.setListener(ImageLibraryFragment.this);
		cameraHelper.setMediaPath(imagePath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, and request codes other than 294, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 294) {
				// The original image is marked as a camera search before the result is handled.
				getImage(ImageVersion.ORIGINAL).setSearchType(SearchType.CAMERA);
				// the helper is lost if the fragment was recreated while the camera was open
				if (cameraHelper == null) {
					recreateCameraHelper();
				}
				cameraHelper.handleResult(requestCode, data);
			}
		}
	}

	@Override
	public void onPhotoReady(final ChosenMedia result) {
		if (getActivity() != null) {
			// The navigation is posted to the UI thread and is skipped when the fragment is
			// detached or the result is null.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (result != null) {
						imagePath = result.getFilePath();
						CropImageFragment cropImageFragment = new CropImageFragment();
						Bundle arguments = new Bundle();
						arguments.putString("imageUrl", imagePath);
						cropImageFragment.setArguments(arguments);
						getNavigator().addFragment(ImageLibraryFragment.this, cropImageFragment, R.id.contentView, R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
					}
				}
			});
		}
	}

	@Override
	public void onMediaPathChanged(String path) {

	}

	@Override
	public void setupActionBar() {
		if (getActivity() != null) {
			// Sets the title and clears the right-hand buttons. The left button pops the
			// navigation back to its root fragment.
			getActivityHelper().getActionBarView().setTitle(getString(R.string.image_search_title));
			getActivityHelper().getActionBarView().setRightButtons(null, true);
			ActionBarTab rightItem = new ActionBarTab(this);
			getActivityHelper().getActionBarView().setLeftButtons(rightItem, true);
			rightItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getActivity() != null) {
						getNavigator().popToRoot(ImageLibraryFragment.this, getBaseActivity().getContainerId());
					}
				}
			});
		}
	}
}
