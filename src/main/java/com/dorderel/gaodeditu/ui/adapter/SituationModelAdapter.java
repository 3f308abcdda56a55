/*
 * Fills one list row per WarningModel. Each row shows the model name and three level/speed pairs
 * read from its AdasParam, a switch that mirrors the model's selected flag, and an edit icon shown
 * only for the custom type. Turning the switch posts a SituationChangeEvent on the default
 * EventBus carrying the row's position, or -1 when turned off. The edit icon opens
 * WarningCustomActivity with the model's AdasParam. bindViews must run before updateViews and the
 * handlers, because it binds the views and stores the Context they use.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.data.entity.WarningModel;
import com.dorderel.gaodeditu.data.enums.WarningModelType;
import com.dorderel.gaodeditu.event.SituationChangeEvent;
import com.dorderel.gaodeditu.socket.param.data.AdasParam;
import com.dorderel.gaodeditu.ui.activity.nicigo.WarningCustomActivity;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.kyleduo.switchbutton.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SituationModelAdapter extends CommonAdapter<WarningModel> {
	public SituationModelAdapter(List<WarningModel> mData) {
		super(mData);
	}

	/**
	 * The type argument is ignored, so every row uses the same holder and layout.
	 */
	@Override
	@NonNull
	public RecyclerVuModel<WarningModel> getItemViewModel(Object type) {
		return new SituationModelVuModel();
	}

	static class SituationModelVuModel implements RecyclerVuModel<WarningModel> {
		@BindView(R.id.model_name) TextView tvModelName;
		@BindView(R.id.model_switch) SwitchButton sbModelSwitch;
		@BindView(R.id.model_into_container) RelativeLayout rlModelContainer;
		@BindView(R.id.model_fcw_level) TextView tvFcwLevel;
		@BindView(R.id.model_fcw_speed) TextView tvFcwSpeed;
		@BindView(R.id.model_ldw_level) TextView tvLdwLevel;
		@BindView(R.id.model_ldw_speed) TextView tvLdwSpeed;
		@BindView(R.id.model_pcw_level) TextView tvPcwLevel;
		@BindView(R.id.model_pcw_speed) TextView tvPcwSpeed;
		@BindView(R.id.model_edit) ImageView ivModelEdit;
		/**
		 * data and postion keep the values from the latest updateViews, so the handlers act on
		 * whatever row this holder currently shows.
		 */
		WarningModel data;
		Context context;
		int postion;

		@Override
		public int getLayoutResId() {
			return R.layout.adapter_situation_model;
		}

		@Override
		public void bindViews(View root) {
			ButterKnife.bind(this, root);
			// Stored for onClick, which needs a Context to start the edit activity.
			context = root.getContext();
		}

		@Override
		public void updateViews(WarningModel model, int position) {
			this.data = model;
			this.postion = position;
			tvModelName.setText(data.getName());
			AdasParam adasParam = data.getAdasParam();
			// With no AdasParam, the level and speed texts keep whatever they showed before, so a
			// recycled row can show another model's values.
			if (adasParam != null) {
				// Each level value indexes this four-entry array, so it must be 0 to 3; for
				// example a level of 2 shows R.string.medium. Any other value throws
				// ArrayIndexOutOfBoundsException.
				int[] warning_level_array = {R.string.close, R.string.low, R.string.medium, R.string.high};
				tvFcwLevel.setText(warning_level_array[adasParam.getFcw_level()]);
				tvLdwLevel.setText(warning_level_array[adasParam.getLdw_level()]);
				tvPcwLevel.setText(warning_level_array[adasParam.getPcw_level()]);
				// When Global.getApkVersion() is below 320, the speed indices are looked up in the
				// _OLD tables; otherwise they use the current tables.
				if (Global.getApkVersion()<320) {
					tvFcwSpeed.setText(Constant.FCW_SPEED_OLD[adasParam.getFcw_speed()]);
					tvLdwSpeed.setText(Constant.LDW_SPEED_OLD[adasParam.getLdw_speed()]);
					tvPcwSpeed.setText(Constant.PCW_SPEED_OLD[adasParam.getPcw_speed()]);
				} else {
					tvFcwSpeed.setText(Constant.FCW_SPEED[adasParam.getFcw_speed()]);
					tvLdwSpeed.setText(Constant.LDW_SPEED[adasParam.getLdw_speed()]);
					tvPcwSpeed.setText(Constant.PCW_SPEED[adasParam.getPcw_speed()]);
				}
			}
			if (data.getIsSelected() == 0) {
				// setCheckedNoEvent updates the switch without calling the listener, so rebinding
				// a row does not post a SituationChangeEvent.
				sbModelSwitch.setCheckedNoEvent(false);
				// The detail container is shown only while the model is selected.
				rlModelContainer.setVisibility(View.GONE);
			} else {
				sbModelSwitch.setCheckedNoEvent(true);
				rlModelContainer.setVisibility(View.VISIBLE);
			}
			// The edit icon appears only when the model's type equals the numeric value of
			// WarningModelType.CUSTOM.
			if (data.getType() == Integer.valueOf(WarningModelType.CUSTOM.toString())) {
				ivModelEdit.setVisibility(View.VISIBLE);
			} else {
				ivModelEdit.setVisibility(View.GONE);
			}
		}

		@OnCheckedChanged(R.id.model_switch)
		void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.model_switch:
				// Turning on the switch in row 3 posts SituationChangeEvent(3); turning any row
				// off posts -1.
				if (isChecked) {
					EventBus.getDefault().post(new SituationChangeEvent(postion));
				} else {
					EventBus.getDefault().post(new SituationChangeEvent(-1));
				}
				break;
			default:
				break;
			}
		}


		@OnClick(R.id.model_edit)
		void onClick(View view) {
			switch (view.getId()) {
			case R.id.model_edit:
				Intent intent = new Intent(context, WarningCustomActivity.class);
				// The activity receives the model's AdasParam under the key "intent_adas_data".
				intent.putExtra("intent_adas_data", data.getAdasParam());
				context.startActivity(intent);
				break;

			default:
				break;
			}
		}
	}



}
