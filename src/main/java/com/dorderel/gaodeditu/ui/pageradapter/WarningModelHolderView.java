/*
 * Binds one WarningModel to a banner page view. createView inflates the item layout and binds its
 * widgets; UpdateUI then fills them and stores the context, position and model that the click
 * handler reads later. Tapping select posts a SituationChangeEvent with the stored position on the
 * default EventBus. Tapping edit opens WarningCustomActivity with the model's ADAS parameters.
 * UpdateUI must follow createView, since the widget fields are null until binding.
 */
package com.dorderel.gaodeditu.ui.pageradapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.holder.Holder;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.entity.WarningModel;
import com.dorderel.gaodeditu.data.enums.WarningModelType;
import com.dorderel.gaodeditu.event.SituationChangeEvent;
import com.dorderel.gaodeditu.ui.activity.nicigo.WarningCustomActivity;

import de.greenrobot.event.EventBus;

public class WarningModelHolderView implements Holder<WarningModel> {
    private Context context;//上下文
    /**
     * Set by UpdateUI and sent with SituationChangeEvent, so it always names the model this holder
     * last displayed.
     */
    private int postion;//选中的位置
    private WarningModel warningModel;
    @BindView(R.id.civ_model_img)
    CircularImageView civModelImg;
    @BindView(R.id.tv_model_name)
    TextView tvModelName;
    @BindView(R.id.tv_model_remark)
    TextView tvModelRemark;
    @BindView(R.id.tv_model_select)
    TextView tvModelSelet;
    @BindView(R.id.tv_model_selected)
    TextView tvModelSeleted;
    @BindView(R.id.tv_model_edit)
    TextView tvModelEdit;

    @OnClick({R.id.tv_model_select,R.id.tv_model_edit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_model_select:
                EventBus.getDefault().post(new SituationChangeEvent(postion));
                break;
            case R.id.tv_model_edit:
                // Relies on the context and model stored by UpdateUI; the extra key
                // intent_adas_data is the name under which the parameters travel.
                Intent intent = new Intent(context, WarningCustomActivity.class);
                intent.putExtra("intent_adas_data", warningModel.getAdasParam());
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public View createView(Context context) {
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // container here.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_warning_model_item, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, WarningModel data) {
        this.context = context;
        this.postion = position;
        this.warningModel = data;
        tvModelName.setText(data.getName());
        tvModelRemark.setText(data.getRemark());
        // A value of 1 hides the select button and shows the selected label; any other value, such
        // as 0, does the reverse.
        if (data.getIsSelected() == 1) {
            tvModelSelet.setVisibility(View.GONE);
            tvModelSeleted.setVisibility(View.VISIBLE);
        } else {
            tvModelSelet.setVisibility(View.VISIBLE);
            tvModelSeleted.setVisibility(View.GONE);
        }
        // Only custom models get the edit button and the custom avatar. Built-in types each get a
        // fixed avatar, and a type matching none of the checks falls back to the old-driver image.
        if (data.getType() == WarningModelType.CUSTOM.getType()) {
            civModelImg.setImageResource(R.mipmap.img_avatar_custom);
            tvModelEdit.setVisibility(View.VISIBLE);
        }
        else {
            if (data.getType() == WarningModelType.SMALLBIRD.getType()) {
                civModelImg.setImageResource(R.mipmap.img_avatar_small_bird);
            }
            else if (data.getType() == WarningModelType.YUNGMAN.getType()) {
                civModelImg.setImageResource(R.mipmap.img_avatar_yung_man);
            }
            else {
                civModelImg.setImageResource(R.mipmap.img_avatar_old_driver);
            }
            tvModelEdit.setVisibility(View.GONE);
        }
    }
}
