/*
 * Shows a dialog fragment after a successful bet, built through newInstance, which packs the
 * result item and the source tag into its arguments. onCreate unpacks them and records a show
 * event. Once the view exists, it colors the "my bets" line and requests a bottom stream ad when
 * ads are on. The host gets onShowOnce on the first resume and onDismiss when the action button is
 * tapped. Dismissal also destroys the ad view.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.daltedex.smartdialer.luckyPrize.model.beans.ActivityListItem;
import com.daltedex.smartdialer.luckyPrize.view.widget.LuckyPrizeBottomStreamView;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.idiomhero.a.e;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.tool.matrix_talentedme.R;

import java.io.Serializable;
import java.util.HashMap;

public class BetSuccessDialog extends BaseDialogFragment {


    @Nullable
    private ActivityListItem mResultModel;
    @Nullable
    private String mSource_from = "";
    @Nullable
    private BetSuccessDialogInterface mListener;
    private boolean isFirstResumed = true;

    public static BetSuccessDialog newInstance(ActivityListItem resultModel, String source_from) {
        BetSuccessDialog fragment = new BetSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultModel", resultModel);
        // A String is Serializable, so it is stored with putSerializable and read back in onCreate
        // with getSerializable and a cast.
        bundle.putSerializable("sourceFrom", source_from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("resultModel");
            if (serializable != null) {
                mResultModel = (ActivityListItem) serializable;
            }
            Serializable serializable_source_from = getArguments().getSerializable("sourceFrom");
            if (serializable_source_from != null) {
                mSource_from = (String) serializable_source_from;
            }
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "draw_suc_dialog_show");
        map.put("source_from", mSource_from == null?"":mSource_from);
        if (null != mResultModel && mResultModel.getAward()!=null){
            // Dividing by 1.0 turns the award into a double before it is passed to e.c.
            map.put("prize", e.c(mResultModel.getAward() / 1.0));
        }
        if (null != mResultModel){
            map.put("draw_num", "" + mResultModel.getMyCount());
        }
        StatRecorder.record("path_videoad_cash", map);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSubViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bet_success, container, false);
    }

    private LuckyPrizeBottomStreamView bottomStreamAdView;

    private void initSubViews() {
        // getView() is not null here because this runs from onViewCreated.
        bottomStreamAdView = getView().findViewById(com.tool.supertalent.R.id.bottom_stream_ad_view);

        HanRoundedTextView tv_action = getView().findViewById(com.daltedex.module_pixelpaint.R.id.tv_action);
        tv_action.setOnClickListener(v->clickTvAction());

        HanRoundedTextView tv_my_bet = getView().findViewById(R.id.tv_my_bet);
        if (null != mResultModel && tv_my_bet!=null && mResultModel.getMyLimitCount() != null){
            // For myCount 12 and limit 20 the text is "我的投注：12/20". The label has 5 characters, so
            // the red span below covers indices 5 to 7, the "12".
            String str = ("我的投注：" + mResultModel.getMyCount() + "/" + mResultModel.getMyLimitCount());
            SpannableStringBuilder textSSB = new SpannableStringBuilder();
            textSSB.append(str);
            // highlight the count that follows the 5-character label
            textSSB.setSpan(new ForegroundColorSpan(Color.parseColor("#8C3800")),
                    0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textSSB.setSpan(new ForegroundColorSpan(Color.parseColor("#EA340D")),
                    5, String.valueOf(mResultModel.getMyCount()).length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_my_bet.setText(textSSB);
        }

        requestBottomStream();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag makes onShowOnce fire only on this instance's first resume, not when the dialog
        // comes back from the background.
        if(isFirstResumed){
            isFirstResumed = false;
            if(mListener != null) mListener.onShowOnce();
        }
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException from the dismissal is swallowed so that the ad view below is
        // still destroyed.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            //ignore
        }
        try {
            if(bottomStreamAdView != null){
                bottomStreamAdView.destroy();
            }
        } catch (Exception e) {

        }
    }

    private void clickTvAction() {
        if (mListener != null) {
            // The host is told before the dismissal, and the click stat is recorded after it.
            mListener.onDismiss();
        }

        dismiss();
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "draw_suc_dialog_click");
        StatRecorder.record("path_videoad_cash", map);
    }

    private LuckyPrizeBottomStreamView.BottomStreamListener bottomStreamListener = new LuckyPrizeBottomStreamView.BottomStreamListener() {
        @Override
        public void onAdShow(IEmbeddedMaterial iEmbeddedMaterial) {
            // The ad view is made visible only once an ad has actually shown. Failures and clicks
            // do nothing.
            bottomStreamAdView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdFailed() {

        }
    };

    private void requestBottomStream() {

        // When ads are off, no ad is requested and no listener is bound, so the ad view is never
        // made visible by this code.
        if (AdUtils.isAdOpen()) {
            bottomStreamAdView.requestStreamAd();
            bottomStreamAdView.bindListener(bottomStreamListener);
        }
    }

    public void setListener(BetSuccessDialogInterface listener) {
        mListener = listener;
    }

    public interface BetSuccessDialogInterface {

        void onDismiss();

        void onShowOnce();
    }

}
