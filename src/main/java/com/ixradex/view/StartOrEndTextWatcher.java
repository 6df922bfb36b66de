/*
 * A pair of TextWatchers keeps a start and an end "HH:mm" field consistent. Each one cuts its
 * field to five characters, and when both fields are filled it compares the two times. If start is
 * not strictly before end, it shows a toast and clears the field just edited. The end watcher
 * turns "00:00" into "23:59". strToDate returns null for text that does not parse, and the
 * watchers then skip the comparison.
 */
package com.ixradex.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.ixradex.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StartOrEndTextWatcher {
	public static class StartTextWatcher implements TextWatcher {

		private EditText startText = null;
		private EditText endText = null;

		public StartTextWatcher(EditText startText, EditText endText) {
			this.startText = startText;
			this.endText = endText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The comparison happens only when both fields hold text; otherwise only the length is
			// trimmed.
			if (StringUtils.isNotBlank(s.toString()) && StringUtils.isNotBlank(endText.getText().toString())) {
				Date startTime = strToDate(s.toString());
				Date endTime = strToDate(endText.getText().toString());
				// A time that does not parse yet, such as a lone digit, is not compared.
				if (startTime == null || endTime == null || startTime.before(endTime)) {
					// E.g. "09:305" becomes "09:30"; if this watcher is on startText, the setText
					// calls it again with five characters, so it does not trim twice.
					if (s.length() > 5) {
						startText.setText(s.subSequence(0, 5));
					}
				}else {
					// Equal times count as wrong too, because before is strict; e.g. start "09:00"
					// with end "09:00" clears the start.
					Toast.makeText(startText.getContext(), "请选择正确的营业开始时间……", Toast.LENGTH_SHORT).show();
					startText.setText("");
				}
			}else if(StringUtils.isNotBlank(s) && s.length()>5) {
				startText.setText(s.subSequence(0, 5));
			}
		}
	}

	public static class EndTextWatcher implements TextWatcher {

		private EditText startText = null;
		private EditText endText = null;

		public EndTextWatcher(EditText startText, EditText endText) {
			this.startText = startText;
			this.endText = endText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (StringUtils.isNotBlank(s) && StringUtils.isNotBlank(startText.getText())) {
				Date startTime = strToDate(startText.getText().toString());
				Date endTime = strToDate(s.toString());
				if (s.length() > 5) {
					s = (Editable) s.subSequence(0, 5);
					endText.setText(s);
				}
				// A midnight end becomes "23:59", so it compares after any start of the same day.
				if (s.toString().equals("00:00")) {
					endText.setText("23:59");
				}else if (startTime != null && endTime != null && !startTime.before(endTime)) {
					Toast.makeText(startText.getContext(), "请选择正确的营业结束时间……", Toast.LENGTH_SHORT).show();
					endText.setText("");
				}
			}else if (StringUtils.isNotBlank(s) && s.length() > 5) {
				Editable hourMinute = (Editable) s.subSequence(0, 5);
				if (hourMinute.toString().equals("00:00")) {
					endText.setText("23:59");
				} else {
					endText.setText(hourMinute);
				}
			}
		}
	}

	/**
	 * Parses "HH:mm" with a new formatter on each call; the parse error is printed and null is
	 * returned, so callers must check for null.
	 */
	private static Date strToDate(String str) {
		Date date = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		try {
			date = dateFormat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
