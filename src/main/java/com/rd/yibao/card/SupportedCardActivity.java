/*
 * Shows the banks the server supports and hands the one the user taps back to the caller. onCreate
 * lays out the screen, injects the list view, builds the adapter in initViews and then sends the
 * request. The reply arrives through onRequest, which passes it to handleSupportedCardsResponse.
 * That method stores the list and gives the same list object to the adapter. A tap looks up the
 * CardInfo at that position, returns it with RESULT_OK under the "card_info" extra, and closes the
 * screen.
 */
package com.rd.yibao.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.card.adapter.SupportCardAdapter;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.CardInfo;
import com.rd.yibao.server.params.GetSupportedCardListParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetSupportedCardListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持的银行卡列表
 */
public class SupportedCardActivity extends BaseActivity implements OnItemClickListener {
	private final String logTag = SupportedCardActivity.class.getSimpleName();
	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null until then.
	 */
	@ViewInject(R.id.support_bank_list)
	private ListView bankList;

	/**
	 * Holds the same list object that the adapter draws, so a row position in onItemClick picks
	 * the card shown in that row.
	 */
	private List<CardInfo> cardList;
	private SupportCardAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supported_card);
		// Must come after setContentView, so the annotated view exists, and before initViews,
		// which uses bankList.
		ViewUtils.inject(this);

		initViews();
		// Sent after initViews, so the adapter already exists when the reply comes back.
		requestSupportedCards();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows exist only after a reply has filled both this list and the adapter, so the position
		// is always in range.
		CardInfo card = cardList.get(position);

		Intent intent = new Intent();
		// The caller reads the selected card from the "card_info" extra of the result intent.
		intent.putExtra("card_info", card);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onRequest(int httpState, int taskId, Object obj) {
		// Only replies with an OK HTTP state are parsed here; failed ones are left to the base
		// class.
		if (httpState == ErrorCode.ERROR_OK) {
			BaseResponse response = (BaseResponse) obj;
			switch (taskId) {
			// 获取支持的银行卡列表
			case RequestCode.GET_SUPPORTED_CARD_LIST:
				handleSupportedCardsResponse(response);
				break;
			}
		}
		// Called after the local handling, so the base class still shows the network toast and
		// starts a token refresh on an auth error code.
		super.onRequest(httpState, taskId, obj);
	}

	private void initViews() {
		setActionBarTitle(getString(R.string.supported_banks));
		// Starts empty, and the adapter starts empty too, so no row can be tapped before the reply
		// arrives.
		cardList = new ArrayList<CardInfo>();
		adapter = new SupportCardAdapter(this);
		bankList.setAdapter(adapter);
		bankList.setOnItemClickListener(this);

	}

	/**
	 * 获取支持的银行卡列表
	 */
	private void requestSupportedCards() {
		GetSupportedCardListParam param = new GetSupportedCardListParam(this);
		Api.getInstance().getAssetService().getSupportedCardList(param, this);
	}

	/**
	 * 处理获取支持的银行卡请求响应
	 */
	private void handleSupportedCardsResponse(BaseResponse response) {
		// A reply of any other type is dropped without a message.
		if (null != response && response instanceof GetSupportedCardListResponse) {
			GetSupportedCardListResponse resp = (GetSupportedCardListResponse) response;
			if (resp.isSuccess() && null != resp.getResult() && null != resp.getResult().getData()
					&& null != resp.getResult().getData().getList()) {
				// Keeps the list reference the adapter also receives, which keeps positions in
				// step for onItemClick.
				cardList = resp.getResult().getData().getList();
				// 保存支持的银行
				adapter.setCards(resp.getResult().getData().getList());
			} else {
				// Shows the server's errmsg as a toast, unless the errcode is the auth code.
				handleServerError(resp);
			}
		}
	}

}
