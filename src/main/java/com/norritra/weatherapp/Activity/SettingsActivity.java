/*
 * Lets the user pick display units for temperature, precipitation, wind speed and time format,
 * using a two-option dialog per setting, and saves them to shared preferences when the submit
 * control is tapped. On creation, each stored preference is mapped to a label in its row. Tapping
 * a row opens showSelectionDialog, which only rewrites that row's label. The submit handler later
 * reads every label back and writes the matching preference strings. Saving then starts
 * MainActivity and closes this screen. Until submit is tapped, the row labels are the only record
 * of a pending choice.
 */
package com.norritra.weatherapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Utils.Constants;
import com.norritra.weatherapp.Utils.Global;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Back control in the layout; it routes through onBackPressed so the back key and this control
     * share the same exit animation.
     */
    ImageView imgBackFromScreen;
    Toolbar toolbar;
    Global global;
    /**
     * Row labels that double as the pending selection state; the submit handler reads their text
     * to decide what to save.
     */
    TextView txtTemperatureSelection,
            txtTimeFormatSelection,
            txtPressureSelection,
            txtSubmitSelection,
            txtWindSpeedSelection,
            txtPrecepitationSelection;
    /**
     * Views must be bound by initComponets before the stored preferences are shown or any listener
     * is attached, or the later calls would act on unset fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        global = new Global(this);
        toolbar = findViewById(R.id.toolbar);
        initComponets();
        Log.e("Temp_Sel", global.getPrefString(Constants.SELECTION_TEMPERATURE) + "_");
        Log.e("PRE_Sel", global.getPrefString(Constants.SELECTION_PRECIPITATION) + "_");
        Log.e("SPEED_Sel", global.getPrefString(Constants.SELECTION_WIND_SPEED) + "_");
        Log.e("TIME_Sel", global.getPrefString(Constants.SELECTION_TIME_FORMAT) + "_");
        // Any stored value other than the Fahrenheit string, including an unmatched or empty one,
        // shows "C", so Celsius is the display default.
        if (global.getPrefString(Constants.SELECTION_TEMPERATURE).equalsIgnoreCase(getResources().getString(R.string.str_fahrenheit))) {
            txtTemperatureSelection.setText("F");
        } else {
            txtTemperatureSelection.setText("C");
        }
        // Inch only when stored as inch, otherwise mm is shown; for example, a stored "mm" or an
        // empty value both display the mm string.
        if (global.getPrefString(Constants.SELECTION_PRECIPITATION).equalsIgnoreCase(getResources().getString(R.string.str_inch))) {
            txtPrecepitationSelection.setText(getResources().getString(R.string.str_inch));
        } else {
            txtPrecepitationSelection.setText(getResources().getString(R.string.str_mm));
        }
        // 24-hour only when stored as such; anything else shows the 12-hour string.
        if (global.getPrefString(Constants.SELECTION_TIME_FORMAT).equalsIgnoreCase(getResources().getString(R.string.str_24hour))) {
            txtTimeFormatSelection.setText(getResources().getString(R.string.str_24hour));
        } else {
            txtTimeFormatSelection.setText(getResources().getString(R.string.str_12hour));
        }
        // mph only when stored as such; anything else shows km/h.
        if (global.getPrefString(Constants.SELECTION_WIND_SPEED).equalsIgnoreCase(getResources().getString(R.string.str_mph))) {
            txtWindSpeedSelection.setText(getResources().getString(R.string.str_mph));
        } else {
            txtWindSpeedSelection.setText(getResources().getString(R.string.str_kmh));
        }
        imgBackFromScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each row passes a resource string as the selection type, and showSelectionDialog
        // compares against the same resource strings to choose its title, icons and option labels.
        txtTemperatureSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(getResources().getString(R.string.str_temperature));
            }
        });
        txtTimeFormatSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(getResources().getString(R.string.str_time_format));
            }
        });
        txtPrecepitationSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(getResources().getString(R.string.str_precipitation));
            }
        });
        txtWindSpeedSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(getResources().getString(R.string.str_windspeed));
            }
        });
        txtPressureSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Converts the current row labels back into preference values, persists all four, then
        // hands control to MainActivity.
        txtSubmitSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The temperature row shows the short "F" or "C", so it is mapped back to the full
                // Fahrenheit or Celsius string; any text other than "F" saves Celsius.
                if (txtTemperatureSelection.getText().toString().equalsIgnoreCase("F")) {
                    global.setPrefString(Constants.SELECTION_TEMPERATURE, getResources().getString(R.string.str_fahrenheit));
                } else {
                    global.setPrefString(Constants.SELECTION_TEMPERATURE, getResources().getString(R.string.str_celsius));
                }
                // Here mm is the tested case, so any text that is not mm saves inch, unlike the
                // initial display, where inch is the tested case.
                if (txtPrecepitationSelection.getText().toString().equalsIgnoreCase(getResources().getString(R.string.str_mm))) {
                    global.setPrefString(Constants.SELECTION_PRECIPITATION, getResources().getString(R.string.str_mm));

                } else {
                    global.setPrefString(Constants.SELECTION_PRECIPITATION, getResources().getString(R.string.str_inch));
                }
                // Any text other than km/h saves mph.
                if (txtWindSpeedSelection.getText().toString().equalsIgnoreCase(getResources().getString(R.string.str_kmh))) {
                    global.setPrefString(Constants.SELECTION_WIND_SPEED, getResources().getString(R.string.str_kmh));

                } else {
                    global.setPrefString(Constants.SELECTION_WIND_SPEED, getResources().getString(R.string.str_mph));
                }
                // Any text other than the 12-hour string saves 24-hour.
                if (txtTimeFormatSelection.getText().toString().equalsIgnoreCase(getResources().getString(R.string.str_12hour))) {
                    global.setPrefString(Constants.SELECTION_TIME_FORMAT, getResources().getString(R.string.str_12hour));
                } else {
                    global.setPrefString(Constants.SELECTION_TIME_FORMAT, getResources().getString(R.string.str_24hour));
                }
                // MainActivity is started fresh, and this screen is finished so it does not stay
                // on the back stack; the slide animation applies to that switch.
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Sets the toolbar title to the home menu label, installs the toolbar as the action bar, and
     * enables the up arrow; getSupportActionBar is only non-null after setSupportActionBar.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_menu_home));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Looks up every view used by onCreate's listeners; the layout must contain all of these ids,
     * since the results are used without null checks.
     */
    private void initComponets() {
        imgBackFromScreen = findViewById(R.id.imgBackFromScreen);
        txtTemperatureSelection = findViewById(R.id.txtTemperatureSelection);
        txtTimeFormatSelection = findViewById(R.id.txtTimeFormatSelection);
        txtPrecepitationSelection = findViewById(R.id.txtPrecepitationSelection);
        txtWindSpeedSelection = findViewById(R.id.txtWindSpeedSelection);
        txtPressureSelection = findViewById(R.id.txtPressureSelection);
        txtSubmitSelection = findViewById(R.id.txtSubmitSelection);
    }

    /**
     * One shared dialog layout serves all four settings. The selection type decides the title, the
     * icons and the order of the two options, and the same type decides which row label each
     * option writes.
     */
    private void showSelectionDialog(final String strSelectionType) {
        final Dialog dialogSelectLevel = new Dialog(this);
        // The no-title feature must be requested before setContentView, or the dialog window
        // raises an error.
        dialogSelectLevel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectLevel.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectLevel.setContentView(R.layout.dialog_select_temperature);

        final TextView txtDialogTitle = dialogSelectLevel.findViewById(R.id.txtDialogTitle);
        final TextView txtTitleOne = dialogSelectLevel.findViewById(R.id.txtTitleOne);
        final TextView txtTitleTwo = dialogSelectLevel.findViewById(R.id.txtTitleTwo);
        final ImageView imgSelectionImageOne = dialogSelectLevel.findViewById(R.id.imgSelectionImageOne);
        final ImageView imgSelectionImageTwo = dialogSelectLevel.findViewById(R.id.imgSelectionImageTwo);

        // A type matching none of the four branches leaves the layout's default texts and icons,
        // and the option handlers below then change no row.
        if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_temperature))) {
            txtDialogTitle.setText("Select Temperature Unit");
            imgSelectionImageOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_temperature_indigo));
            imgSelectionImageTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_temperature_indigo));
            txtTitleOne.setText(getResources().getString(R.string.str_celsius));
            txtTitleTwo.setText(getResources().getString(R.string.str_fahrenheit));

        } else if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_time_format))) {
            txtDialogTitle.setText("Select Time Format");
            imgSelectionImageOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_timeformat_indigo));
            imgSelectionImageTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_timeformat_indigo));
            txtTitleOne.setText(getResources().getString(R.string.str_24hour));
            txtTitleTwo.setText(getResources().getString(R.string.str_12hour));
        } else if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_precipitation))) {
            txtDialogTitle.setText("Select Precipitation Unit");
            imgSelectionImageOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_precipitation_indigo));
            imgSelectionImageTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_precipitation_indigo));
            txtTitleOne.setText(getResources().getString(R.string.str_inch));
            txtTitleTwo.setText(getResources().getString(R.string.str_mm));
        } else if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_windspeed))) {
            txtDialogTitle.setText("Select Wind speed Unit");
            imgSelectionImageOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_wind_speed_indigo));
            imgSelectionImageTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_wind_speed_indigo));
            txtTitleOne.setText(getResources().getString(R.string.str_mph));
            txtTitleTwo.setText(getResources().getString(R.string.str_kmh));
        }
        // Option one writes the first listed choice into its row: Celsius as "C", 24-hour, inch,
        // or mph. Only the label changes; nothing is saved until submit.
        txtTitleOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_temperature))) {
                    txtTemperatureSelection.setText("C");
                } else if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_time_format))) {
                    txtTimeFormatSelection.setText(getResources().getString(R.string.str_24hour));
                } else if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_precipitation))) {
                    txtPrecepitationSelection.setText(getResources().getString(R.string.str_inch));
                } else if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_windspeed))) {
                    txtWindSpeedSelection.setText(getResources().getString(R.string.str_mph));
                }
                dialogSelectLevel.dismiss();
            }
        });
        // Option two writes the second listed choice: "F", 12-hour, mm, or km/h. For example,
        // picking it in the temperature dialog sets the row to "F", which submit saves as
        // Fahrenheit.
        txtTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_temperature))) {
                    txtTemperatureSelection.setText("F");
                } else if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_time_format))) {
                    txtTimeFormatSelection.setText(getResources().getString(R.string.str_12hour));
                } else if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_precipitation))) {
                    txtPrecepitationSelection.setText(getResources().getString(R.string.str_mm));
                } else if (strSelectionType.equalsIgnoreCase(getResources().getString(R.string.str_windspeed))) {
                    txtWindSpeedSelection.setText(getResources().getString(R.string.str_kmh));
                }
                dialogSelectLevel.dismiss();
            }
        });
        // Closing through this area dismisses the dialog and leaves the row label as it was.
        RelativeLayout relCloseLevelDetails = dialogSelectLevel.findViewById(R.id.relCloseLevelDetails);
        relCloseLevelDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectLevel.dismiss();
            }
        });
        dialogSelectLevel.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated home menu visible in the action bar.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The add-location item starts a new instance of this same activity, sliding in from the
        // right.
        if (id == R.id.action_addLocation) {
            Intent intent = new Intent(SettingsActivity.this, SettingsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
