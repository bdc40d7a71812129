/*
 * Shows a date picker and a time picker in an alert dialog and, on confirm, writes the chosen
 * moment into the given TextView. initDateTime is parsed with the Chinese pattern to preset both
 * pickers and also becomes the dialog title. The result is written in the dashed pattern instead.
 * The pickers are kept in fields so the confirm listener can read them after the dialog is built.
 */
package cn.pelnoro.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pelnoro.mycarshop.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 *@类说明    日期时间选择对话框：按“yyyy年MM月dd日 HH:mm”打开，确定后以“yyyy-MM-dd HH:mm”写回
 */
public class DateTimePickDialog {

	private Activity activity;
	private String initDateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;

	public DateTimePickDialog(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.select_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);

		Calendar calendar = Calendar.getInstance();
		// If initDateTime doesn't match the pattern, the error is printed and both pickers start
		// at the current moment.
		try {
			calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")
					.parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar months run from 0 to 11, the same as DatePicker months, so the month passes
		// straight through.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(initDateTime).setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Calendar picked = Calendar.getInstance();
						// set keeps the current seconds and milliseconds, but the output pattern
						// stops at minutes, so they never show.
						picked.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						inputDate.setText(new SimpleDateFormat(
								"yyyy-MM-dd HH:mm").format(picked.getTime()));
					}
				}).setNegativeButton("取消", null).show();
		// The dialog is already on screen when it is returned, because the builder chain ends in
		// show().
		return dialog;
	}
}
