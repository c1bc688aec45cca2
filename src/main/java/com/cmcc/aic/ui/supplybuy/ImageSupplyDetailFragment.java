/*
 * Shows one large image loaded from a URL and, when tapped, opens a pager activity over the whole
 * URL array, starting at this image's position. newintit stores the URL, position and array as
 * fragment arguments, and onCreate reads them back into fields. onCreateView inflates the layout
 * and wires the tap. onActivityCreated then starts the load into the ImageView that onCreateView
 * has already set. A failed load shows a toast whose text depends on the failure type.
 */
package com.cmcc.aic.ui.supplybuy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cmcc.aic.R;
import com.obvalin.aic.activity.viewpager.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

//用以显示大图的Fragment
public class ImageSupplyDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar progressBar;
	private int pos = 0;
	private String[] urls;

	/**
	 * The values go into the arguments Bundle rather than constructor parameters, so the system
	 * can restore them when it recreates the fragment. The keys "url", "p" and "urls" must match
	 * the ones read in onCreate.
	 */
	public static ImageSupplyDetailFragment newintit(String imageUrl, int pos, String[] urls) {
		final ImageSupplyDetailFragment f = new ImageSupplyDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		args.putInt("p", pos);
		args.putStringArray("urls", urls);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If no arguments were set, the URL and the array stay null and the position falls back to
		// 0.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
		pos = getArguments() != null ? getArguments().getInt("p") : 0;
		urls = getArguments() != null ? getArguments().getStringArray("urls") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);

		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The pager gets the full URL array plus this fragment's index, so it opens on the
				// same picture that was tapped.
				Intent it = new Intent(getActivity(), ImagePagerActivity.class);
				it.putExtra("image_index", pos);
				it.putExtra("image_urls", urls);
				getActivity().startActivity(it);
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This runs after onCreateView, so mImageView is already assigned when the loader binds to
		// it.
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				switch (failReason.getType()) {
					case IO_ERROR :
						message = "下载错误";
						break;
					case DECODING_ERROR :
						message = "图片无法显示";
						break;
					case NETWORK_DENIED :
						message = "网络有问题，无法下载";
						break;
					case OUT_OF_MEMORY :
						message = "图片太大无法显示";
						break;
					case UNKNOWN :
						message = "未知的错误";
						break;
				}
				// The callback can arrive after the fragment has left its activity, so the toast
				// is skipped when getActivity() returns null.
				if (getActivity() != null) {
					Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}

				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mImageView.setImageBitmap(loadedImage);
			}
		});
	}
}
