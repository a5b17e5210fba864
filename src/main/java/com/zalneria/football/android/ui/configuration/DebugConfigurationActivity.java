/*
 * Debug configuration screen that finishes during creation, and whose confirm button also just
 * closes it.
 */
package com.zalneria.football.android.ui.configuration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.factory.DatasourceConfigurator;
import com.zalneria.football.android.ui.core.BaseActivity;

public class DebugConfigurationActivity extends BaseActivity {

    @BindView(R.id.debug_config_ws_choice_spinner)
    Spinner wsChoiceSpinner;

	private DatasourceConfigurator datasourceConfigurator;
	private Object[] wsValues;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishing inside onCreate closes the activity before it is ever shown.
		finish();
	}

	//////////
	// UI   //
	//////////
	@OnClick(R.id.debug_config_confirm_button)
	public void onConfirmButtonClicked() {
		// Confirming only closes the screen; no value is read from the spinner here.
		finish();
	}
}
