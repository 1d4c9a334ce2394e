/*
 * Shows the agreements the user has signed. onCreate binds the injected list to an empty
 * ProtocolAdapter and asks the user service for the list, passing this activity as the callback.
 * The reply arrives in onRequest, which unpacks the nested result and gives the same list to both
 * the adapter and the protocols field, so the row positions the adapter shows are the indexes
 * onItemClick reads back. A tap builds the agreement page address from Common's template and opens
 * it in the web view through the manager.
 */
package com.rd.yibao.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.mine.adapter.ProtocolAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.ProtocolInfo;
import com.rd.yibao.server.params.GetProtocolListParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetProtocolListResponse;

import java.util.List;

/**
 * 服务协议界面：用户签署过的协议列表
 */
public class AgreementActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_agreement)
    private ListView agreementList;

    private ProtocolAdapter adapter;
    private List<ProtocolInfo> protocols;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ViewUtils.inject(this);

        setActionBarTitle(R.string.agreement_title);
        adapter = new ProtocolAdapter(this);
        agreementList.setAdapter(adapter);
        agreementList.setOnItemClickListener(this);
        Api.getInstance().getUserService().fetchProtocolList(new GetProtocolListParam(this), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 协议页地址与 Common 中的协议地址同一格式，以协议标识结尾
        getManager().openWeb(this, Common.EASYBAO_USER_PROTOCOL_URL.replace("EASYBAO_USER_SERVER",
                protocols.get(position).getProIdentifier()));
    }

    @Override
    public void onRequest(int status, int requestCode, Object object) {
        if (status == ErrorCode.ERROR_OK && requestCode == RequestCode.GET_PROTOCOL_LIST) {
            handleProtocolResponse((BaseResponse) object);
        }
        // The base handler still runs for every reply, this one included, so shared status
        // handling is not bypassed.
        super.onRequest(status, requestCode, object);
    }

    private void handleProtocolResponse(BaseResponse response) {
        if (response instanceof GetProtocolListResponse) {
            GetProtocolListResponse resp = (GetProtocolListResponse) response;
            // All four levels of the nested result must be present; any missing level goes to the
            // shared server-error handling, and the list already shown is left as it was.
            if (resp.isSuccess() && resp.getResult() != null && resp.getResult().getData() != null
                    && resp.getResult().getData().getData() != null) {
                protocols = resp.getResult().getData().getData();
                adapter.setProtocols(protocols);
            } else {
                handleServerError(resp);
            }
        }
    }
}
