/*
 * Shows an overlay card with another user's avatar, nickname, authentication text, two yield
 * figures, an invest count and a regard button. setUserInfo fills every field from a UserCardInfo
 * and then makes the card visible. Tapping the mask or the close icon resets the text fields and
 * hides the card. The regard button only notifies UserCardListener, and the caller then reports
 * the new state through setRegardBtnView. When the shown user's number matches the logged-in
 * user's in UserConfig, the regard button is hidden and the regard container is shown instead.
 */
package com.rd.yibao.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.info.UserCardInfo;
import com.rd.yibao.view.webview.AvatarTransformation;

public class UserCardDialog extends RelativeLayout implements View.OnClickListener{

    /**
     * Kept for string, color and drawable lookups and for Glide loading after construction.
     */
    private Context context;

    private View maskView;

    private View regardContianer;

    private ImageView profileImage;

    private ImageView closeImage;

    private TextView nicknameText;

    private TextView regardButton;

    private TextView authNameText;

    private TextView authInfoText;

    private TextView yieldAllText;

    private TextView yieldDayText;

    private TextView investDtText;

    /**
     * Holds the last value passed to setRegardBtnView, and starts at 0.
     */
    private int regardState = 0;

    private UserCardListener listener;

    public UserCardDialog(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public UserCardDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public UserCardDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    @TargetApi(21)
    public UserCardDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }

    /**
     * The mask and the close icon share one path, so tapping outside the card behaves exactly like
     * closing it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_mask:
            case R.id.img_close:
                dismiss();
                break;
            case R.id.btn_regard:
                if(listener != null) listener.onRegardClick();
                break;
        }
    }

    /**
     * Called from every constructor. The layout is inflated into this view, and only the regard
     * button, the close icon and the mask get click handling.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.dialog_user_card, this);
        profileImage = (ImageView)findViewById(R.id.img_profile);
        nicknameText = (TextView)findViewById(R.id.tv_nickname);
        regardButton = (TextView)findViewById(R.id.btn_regard);
        authNameText = (TextView)findViewById(R.id.tv_authname);
        authInfoText = (TextView)findViewById(R.id.tv_authinfo);
        yieldAllText = (TextView)findViewById(R.id.tv_yieldall);
        yieldDayText = (TextView)findViewById(R.id.tv_yieldday);
        closeImage = (ImageView)findViewById(R.id.img_close);
        maskView = findViewById(R.id.view_mask);
        investDtText = (TextView) findViewById(R.id.tv_investDt);
        regardContianer = findViewById(R.id.btn_view);


        regardButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        maskView.setOnClickListener(this);
    }

    public void setListener(UserCardListener listener) {
        this.listener = listener;
    }

    /**
     * Only changes visibility. setUserInfo already shows the card, so show() just reveals whatever
     * content is currently set.
     */
    public void show(){
        setVisibility(VISIBLE);
    }

    public void hide(){
        dismiss();
    }

    /**
     * Clears the text fields and restores the default investDt and regard label. The avatar,
     * colors and field visibilities are left unchanged until the next setUserInfo.
     */
    private void resetContent(){
        nicknameText.setText("");
        authNameText.setText("");
        authInfoText.setText("");
        yieldAllText.setText("");
        yieldDayText.setText("");
        investDtText.setText(String.format(context.getString(R.string.investDt),context.getString(R.string.zero)));
        regardButton.setText(context.getString(R.string.regard));
        regardButton.setBackground(ActivityCompat.getDrawable(context,R.drawable.layout_orange_bg_corner_small));
    }

    private void dismiss(){
        resetContent();
        setVisibility(GONE);
    }

    /**
     * Fills every field and then shows the card. userInfo must not be null, and a non-empty yield
     * other than "null" must parse as a double, otherwise parseDouble throws
     * NumberFormatException.
     */
    public void setUserInfo(UserCardInfo userInfo){
        loadProfile(profileImage,"http://upload.example" + userInfo.getHeadImageUrl());
        nicknameText.setText(userInfo.getNickname());
        // The auth name row is shown only when an IdAuth object exists and has a name. An empty
        // name still shows the row.
        if (userInfo.getIdAuth() != null && userInfo.getIdAuth().getAuthName() != null){
            authNameText.setVisibility(VISIBLE);
            authNameText.setText(userInfo.getIdAuth().getAuthName());
        } else {
            authNameText.setVisibility(GONE);
        }
        if (userInfo.getContent() != null && !userInfo.getContent().equals("")){
            authInfoText.setVisibility(VISIBLE);
            authInfoText.setText(userInfo.getContent());
        } else {
            authInfoText.setVisibility(GONE);
        }

        // Missing yield shows "-.--" in black_light. Otherwise the sign picks the style: "1.5"
        // becomes "+1.5%" in dark_orange, "0.00" stays "0.00%" in black_light, and "-2" becomes
        // "-2%" in deficit_balance.
        if (userInfo.getYieldAll() == null || userInfo.getYieldAll().equals("") || userInfo.getYieldAll().equals("null")){
            yieldAllText.setText("-.--");
            yieldAllText.setTextColor(ActivityCompat.getColor(context, R.color.black_light));
        } else {
            if (Double.parseDouble(userInfo.getYieldAll()) == 0){
                yieldAllText.setText(userInfo.getYieldAll() + "%");
                yieldAllText.setTextColor(ActivityCompat.getColor(context, R.color.black_light));
            } else if (Double.parseDouble(userInfo.getYieldAll()) > 0){
                yieldAllText.setText("+" + userInfo.getYieldAll() + "%");
                yieldAllText.setTextColor(ActivityCompat.getColor(context, R.color.dark_orange));
            } else {
                yieldAllText.setText(userInfo.getYieldAll() + "%");
                yieldAllText.setTextColor(ActivityCompat.getColor(context, R.color.deficit_balance));
            }
        }
        // The daily yield follows the same null, empty and sign rules as the total yield above.
        if (userInfo.getYieldDay() == null || userInfo.getYieldDay().equals("") || userInfo.getYieldDay().equals("null")){
            yieldDayText.setText("-.--");
            yieldDayText.setTextColor(ActivityCompat.getColor(context, R.color.black_light));
        } else {
            if (Double.parseDouble(userInfo.getYieldDay()) == 0){
                yieldDayText.setText(userInfo.getYieldDay() + "%");
                yieldDayText.setTextColor(ActivityCompat.getColor(context, R.color.black_light));
            } else if (Double.parseDouble(userInfo.getYieldDay()) > 0){
                yieldDayText.setText("+" + userInfo.getYieldDay() + "%");
                yieldDayText.setTextColor(ActivityCompat.getColor(context, R.color.dark_orange));
            } else {
                yieldDayText.setText(userInfo.getYieldDay() + "%");
                yieldDayText.setTextColor(ActivityCompat.getColor(context, R.color.deficit_balance));
            }
        }

        // An absent or empty invest value is formatted with the zero string, which is the same
        // text resetContent sets.
        if(userInfo.getInvestDt() != null && !userInfo.getInvestDt().equals("")){
            investDtText.setText(String.format(context.getString(R.string.investDt),userInfo.getInvestDt()));
        }else{
            investDtText.setText(String.format(context.getString(R.string.investDt),context.getString(R.string.zero)));
        }

        // A null local user number always takes the else branch, so the regard button is shown.
        if(UserConfig.getInstance().getUserNo() != null && UserConfig.getInstance().getUserNo().equals(userInfo.getUserNo())){
            regardButton.setVisibility(GONE);
            regardContianer.setVisibility(VISIBLE);
        }else{
            regardButton.setVisibility(VISIBLE);
            regardContianer.setVisibility(GONE);
        }
        setRegardBtnView(userInfo.getAttention());
        setVisibility(VISIBLE);
    }

    /**
     * 0 and 2 show the regard label on a filled orange background, 1 shows press_regard with an
     * orange stroke, and 3 shows each_regard with a grey stroke. Any other value only updates
     * regardState and leaves the button as it was.
     */
    public void setRegardBtnView(int regardState){
        this.regardState = regardState;
        if (regardState == 0 || regardState == 2){
            regardButton.setText(context.getString(R.string.regard));
            regardButton.setTextColor(ActivityCompat.getColor(context, R.color.white));
            regardButton.setBackground(ActivityCompat.getDrawable(context,R.drawable.layout_orange_bg));
        } else if (regardState == 1){
            regardButton.setText(context.getString(R.string.press_regard));
            regardButton.setTextColor(ActivityCompat.getColor(context, R.color.orange));
            regardButton.setBackground(ActivityCompat.getDrawable(context,R.drawable.layout_orange_stroke));
        } else if (regardState == 3){
            regardButton.setText(context.getString(R.string.each_regard));
            regardButton.setTextColor(ActivityCompat.getColor(context, R.color.grey));
            regardButton.setBackground(ActivityCompat.getDrawable(context,R.drawable.layout_grey_stroke));
        }
    }

    /**
     * Glide loads the image scaled to 120 by 120 and passes it through AvatarTransformation. The
     * default profile drawable is shown while loading and on failure.
     */
    private void loadProfile(ImageView imageView,String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_profile_default_large)
                .error(R.drawable.ic_profile_default_large)
                .override(120, 120)
                .transform(new AvatarTransformation(context))
                .into(imageView);
    }

    /**
     * Fires only when the regard button is tapped. The listener is expected to call
     * setRegardBtnView once the new state is known.
     */
    public interface UserCardListener {
        void onRegardClick();
    }

}
