/*
 * Binds daily forecast models to a detailed RecyclerView row that lists one day's readings. The
 * constructor keeps the caller's list and a Global helper, onCreateViewHolder inflates the details
 * layout, and the ViewHolder caches its fourteen views. onBindViewHolder fills them from one
 * model. Precipitation, wind and temperature each read their own unit preference through Global
 * and either show the stored value or pass it through a Global converter. Humidity, cloud cover,
 * bearing, visibility, dew point, pressure and UV index are shown with no unit choice. The full
 * date goes into the date view, and the weekday name goes into the time view.
 */
package com.norritra.weatherapp.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritra.weatherapp.Model.DailyForecastModel;
import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Utils.Constants;
import com.norritra.weatherapp.Utils.Global;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class DailyForecastDetailsAdapter extends RecyclerView.Adapter<DailyForecastDetailsAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list object, which then drives
     * both the count and the binds.
     */
    private ArrayList<DailyForecastModel> items = new ArrayList<DailyForecastModel>();
    private Activity ctx;
    /**
     * Set only through setOnItemClickListener; it stays null until that is called.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read on each bind for the precipitation, wind speed and temperature unit preferences.
     */
    Global global;


    /**
     * Callback shape for a row click: the adapter position, the clicked view and an id.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, int id);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public DailyForecastDetailsAdapter(Activity ctx, ArrayList<DailyForecastModel> myDataset) {
        this.ctx = ctx;
        this.items = myDataset;
        global = new Global(ctx);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView txtDailyDetailsTime, txtDailyDetailsDate, txtDailyDetailsTemperature, txtDailyDetailsHumidity,
                txtDailyDetailsPrecipitation, txtDailyDetailsWindBearing, txtDailyDetailsVisibility,
                txtDailyDetailsWindSpeed, txtDailyDetailsDevPoint, txtDailyDetailsCloudCover,
                txtDailyDetailsPressure, txtDailyDetailsUVIndex, txtDailyDetailsWindGust;
        ImageView imgDailyDetailsIcon;

        /**
         * Finds each child once per inflated row, so rebinding a recycled holder costs no lookups.
         */
        public ViewHolder(View v) {
            super(v);
            this.imgDailyDetailsIcon = v.findViewById(R.id.imgDailyDetailsIcon);
            this.txtDailyDetailsTime = v.findViewById(R.id.txtDailyDetailsTime);
            this.txtDailyDetailsDate = v.findViewById(R.id.txtDailyDetailsDate);
            this.txtDailyDetailsTemperature = v.findViewById(R.id.txtDailyDetailsTemperature);
            this.txtDailyDetailsHumidity = v.findViewById(R.id.txtDailyDetailsHumidity);
            this.txtDailyDetailsPrecipitation = v.findViewById(R.id.txtDailyDetailsPrecipitation);
            this.txtDailyDetailsWindBearing = v.findViewById(R.id.txtDailyDetailsWindBearing);
            this.txtDailyDetailsVisibility = v.findViewById(R.id.txtDailyDetailsVisibility);
            this.txtDailyDetailsWindSpeed = v.findViewById(R.id.txtDailyDetailsWindSpeed);
            this.txtDailyDetailsDevPoint = v.findViewById(R.id.txtDailyDetailsDevPoint);
            this.txtDailyDetailsCloudCover = v.findViewById(R.id.txtDailyDetailsCloudCover);
            this.txtDailyDetailsPressure = v.findViewById(R.id.txtDailyDetailsPressure);
            this.txtDailyDetailsUVIndex = v.findViewById(R.id.txtDailyDetailsUVIndex);
            this.txtDailyDetailsWindGust = v.findViewById(R.id.txtDailyDetailsWindGust);
        }
    }

    @NonNull
    @Override
    public DailyForecastDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_daily_forecast_details, parent, false);
        return new DailyForecastDetailsAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DailyForecastModel obj = items.get(position);
        // The #.## pattern keeps up to two fraction digits and drops trailing zeros, so a humidity
        // of 0.5 shows as 50% and 0.834 as 83.4%.
        DecimalFormat df1 = new DecimalFormat("#.##");
        holder.txtDailyDetailsHumidity.setText(df1.format((obj.getHumidity() * 100)) + "%");
        // If the stored value equals the inch string, ignoring case, the intensity is shown with
        // at most two decimals. Any other value shows the result of Global.convertInch_To_MM, with
        // mm added.
        if (global.getPrefString(Constants.SELECTION_PRECIPITATION).equalsIgnoreCase(ctx.getResources().getString(R.string.str_inch))) {
            holder.txtDailyDetailsPrecipitation.setText(df1.format(obj.getPrecipIntensity()) + " in");
        } else {
            holder.txtDailyDetailsPrecipitation.setText(Global.convertInch_To_MM(obj.getPrecipIntensity()) + " mm");
        }
        // Wind speed and gust are the day's own, stored in mph and shown in the chosen unit.
        if (global.getPrefString(Constants.SELECTION_WIND_SPEED).equalsIgnoreCase(ctx.getResources().getString(R.string.str_mph))) {
            // In the mph branch, speed and gust are concatenated as stored, so they print every
            // digit their type gives rather than passing through the two-decimal format.
            holder.txtDailyDetailsWindSpeed.setText(obj.getWindSpeed() + " mph");
            holder.txtDailyDetailsWindGust.setText(String.valueOf(obj.getWindGust()) + " mph");
        } else {
            // The kmh text is whatever Global.convertMPH_To_Kmh returns, applied the same way to
            // both speed and gust.
            holder.txtDailyDetailsWindSpeed.setText(Global.convertMPH_To_Kmh(obj.getWindSpeed()) + " kmh");
            holder.txtDailyDetailsWindGust.setText(Global.convertMPH_To_Kmh(obj.getWindGust()) + " kmh");
        }
        // The bearing is a direction in degrees.
        holder.txtDailyDetailsWindBearing.setText(obj.getWindBearing() + "\u00b0");
        // Visibility is printed with String.valueOf and no unit.
        holder.txtDailyDetailsVisibility.setText(String.valueOf(obj.getVisibility()));
        // The dew point takes no unit preference: the stored value is printed with a degree sign
        // but no F or C and no conversion.
        holder.txtDailyDetailsDevPoint.setText(Double.valueOf(obj.getDewPoint()) + "\u00b0");
        // Like humidity, cloud cover is scaled by 100 and keeps at most two decimals.
        holder.txtDailyDetailsCloudCover.setText(df1.format(obj.getCloudCover() * 100) + " %");
        // Pressure and the UV index are printed as stored; only pressure gets a suffix, hPa.
        holder.txtDailyDetailsPressure.setText(obj.getPressure() + " hPa");
        holder.txtDailyDetailsUVIndex.setText(String.valueOf(obj.getUvIndex()));


        // Epoch seconds are scaled to the milliseconds Date expects, the same conversion the daily
        // list uses.
        Date dayTime = new Date(obj.getTime() * 1000);
        // Formatting in the default zone puts the local yyyy-MM-dd date before the first space, so
        // dateAndTime[0] is that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        sdf.setTimeZone(TimeZone.getDefault()); // Give your timezone
        String currentDatetime = sdf.format(dayTime);
        String dateAndTime[] = currentDatetime.split(" ");

        // Shows the local date string unchanged, with year, month and day.
        holder.txtDailyDetailsDate.setText(dateAndTime[0]);

        try {
            // Parses the date back in the default zone and formats the full weekday name in the
            // default locale; that name is what fills the time view.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateAndTime[0]);
            SimpleDateFormat dataFormat = new SimpleDateFormat("EEEE");
            String newDate = dataFormat.format(date);
            holder.txtDailyDetailsTime.setText(newDate);
        } catch (ParseException e) {
            // On a ParseException the trace is printed and the time view is not set during this
            // bind.
            e.printStackTrace();
        }

        // Rounds Fahrenheit to whole degrees, half-even, so 60.5 shows as 60.
        DecimalFormat df5 = new DecimalFormat("#");
        if (global.getPrefString(Constants.SELECTION_TEMPERATURE).equalsIgnoreCase(ctx.getResources().getString(R.string.str_fahrenheit))) {
            String temperatureMin = String.valueOf(df5.format(obj.getTemperatureLow()));
            String temperatureMax = String.valueOf(df5.format(obj.getTemperatureHigh()));
            // Joins low and high into one string, so stored values 59.6 and 75.2 give 60°F - 75°F.
            holder.txtDailyDetailsTemperature.setText(temperatureMin + (char) 0x00B0 + "F" + " - " + temperatureMax + (char) 0x00B0 + "F");
        } else {
            // Each end uses the output of Global.convertFernhitToCelcis as returned, with no
            // rounding here, joined the same way as the Fahrenheit range.
            holder.txtDailyDetailsTemperature.setText(Global.convertFernhitToCelcis(obj.getTemperatureLow()) + "\u00b0C"
                    + " - " + Global.convertFernhitToCelcis(obj.getTemperatureHigh()) + "\u00b0C");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

}
