/*
 * Shows a profit report for a chosen date range, broken down by operator, with totals and a text
 * search. The range comes from the period spinner or from two chained date pickers, and
 * requestProfitData posts it with the session id to the profit report URL through RequestManager,
 * with this activity as the callback. A "PRO" result in onResponse triggers showProfitList, which
 * calls buildProfitList to rebuild AppData.profitList from AppData.operatorNameList (filled by
 * loadOperators) using ProfitHelper's static aggregates for the current operator filter. It then
 * binds a fresh adapter, search watcher and totals. State is shared through static AppData lists
 * and the static AppConstants.showProgress flag.
 */
package com.elralio.com.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import res.ColorRes;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewId;

import adapter.ProfitAdapter;

import com.elralio.com.model.RechargeBean;
import com.elralio.com.model.profit.OPNameModel;
import com.elralio.com.model.profit.ProfitModel;

import helper.ProfitHelper;

import requests.RequestManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.AppData;

import listener.ActionListener;
import listener.ProfitResultCallback;
import listener.RecyclerTouchListener;

import constants.AppConstants;
import util.InputValidator;

import dialogs.AlertType;

import logging.AppLogger;

/**
 * Acts as its own click listener, as the ProfitResultCallback handed to RequestManager and as the
 * ActionListener handed to ProfitAdapter.
 */
public class ProfitReportActivity extends AppCompatActivity implements View.OnClickListener, ProfitResultCallback, ActionListener {

	/**
	 * Logged to AppLogger ahead of each recorded exception.
	 */
	public static final String TAG = ProfitReportActivity.class.getSimpleName();

	public ProgressDialog progressDialog;
	public ProfitHelper helper;
	public Context context;
	public Calendar calendar;
	/**
	 * These defaults are overwritten with today in onCreate; months are zero-based like Calendar
	 * and DatePickerDialog, and the values only seed where each picker opens.
	 */
	public int fromDay = 1, toDay = 1, fromMonth = 1, toMonth = 1, fromYear = 2025, toYear = 2025;
	public TextView fromDateView, toDateView;
	/**
	 * Holds the last spinner label, which onItemSelected compares as exact text.
	 */
	public String period = "Today";
	public DatePickerDialog toDatePicker, fromDatePicker;

	public EditText searchInput;
	/**
	 * Kept so showProfitList can remove the previous watcher before adding a new one.
	 */
	public TextWatcher searchWatcher;
	public RecyclerView.OnItemTouchListener itemTouchListener;
	public LinearLayout searchLayout;
    public Spinner periodSpinner, operatorSpinner;
	public TextView totalAmountView, totalProfitView;
	public ProfitAdapter adapter;
	/**
	 * Spinner text passed to every ProfitHelper aggregate; it stays "ALL" until the operator
	 * spinner reports a selection.
	 */
	public String operatorFilter = "ALL";

	public ActionListener itemListener;
	public ProfitResultCallback resultCallback;
	public SwipeRefreshLayout swipeRefresh;

	static {
		// Lets AppCompat inflate vector drawables from resources in places that would otherwise
		// need raster images.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with the keyboard hidden; focusAndShowKeyboard switches the mode to always
		// visible, and closing the search switches it back.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(LayoutIds.activity_profit_report);

		helper = new ProfitHelper(ProfitReportActivity.this);
        helper.setupWindow(getWindow(), getWindow().getDecorView());

		context = ProfitReportActivity.this;
		resultCallback = this;
		itemListener = this;


		// From here on helper holds the application context, while alerts still receive the
		// activity context through the explicit context argument.
		helper = new ProfitHelper(getApplicationContext());

		swipeRefresh = findViewById(ViewId.swipe_refresh);
		swipeRefresh.setColorSchemeResources(ColorRes.refresh_color_first, ColorRes.refresh_color_second, ColorRes.refresh_color_third);

        Toolbar toolbar = findViewById(ViewId.toolbar);
		toolbar.setTitle(getResources().getString(StringIds.profit_report));
		toolbar.setNavigationIcon(DrawableIds.ic_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(ViewId.search_open).setOnClickListener(this);
		findViewById(ViewId.search_close).setOnClickListener(this);

		searchLayout = findViewById(ViewId.search_layout);
		searchInput = findViewById(ViewId.search_input);

		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false); // set cancelable to false

		calendar = Calendar.getInstance();

		// Calendar.MONTH is zero-based, so March gives 2, which is the form DatePickerDialog
		// expects for its month.
		fromDay = calendar.get(Calendar.DATE);
		fromMonth = calendar.get(Calendar.MONTH);
		fromYear = calendar.get(Calendar.YEAR);

		toDay = calendar.get(Calendar.DATE);
		toMonth = calendar.get(Calendar.MONTH);
		toYear = calendar.get(Calendar.YEAR);

		fromDateView = findViewById(ViewId.from_date);
		toDateView = findViewById(ViewId.to_date);
		totalAmountView = findViewById(ViewId.total_amount);
		totalProfitView = findViewById(ViewId.total_profit);

		// Uses the English locale so the text formats and later parses back with the same pattern
		// whatever the device locale is.
		fromDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis())));
		toDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis())));


		periodSpinner = findViewById(ViewId.period_spinner);
		periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				try {

					// Every selection hides the custom date layout, whichever period is picked.
					findViewById(ViewId.date_layout).setVisibility(View.GONE);
					Calendar cal = Calendar.getInstance();
					cal.setTime(new java.util.Date(System.currentTimeMillis()));

					// Labels are matched as exact strings; a label outside these four only hides
					// the date layout and sends no request.
					period = periodSpinner.getSelectedItem().toString();
					if (period.equals("Today")) {

						fromDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));
						toDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));

						// Sets the shared flag so this request shows the dialog; the swipe refresh
						// and the to-date picker later pass the same flag.
						AppConstants.showProgress = true;
						requestProfitData(AppConstants.DEFAULT_STATUS, AppConstants.DEFAULT_TYPE, fromDateView.getText().toString().trim(), toDateView.getText().toString().trim(), AppConstants.showProgress);

					} else if (period.equals("Yesterday")) {

						// For example, on the 15th both fields show the 14th.
						cal.add(Calendar.DAY_OF_MONTH, -1);
						fromDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));
						toDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));

						AppConstants.showProgress = true;
						requestProfitData(AppConstants.DEFAULT_STATUS, AppConstants.DEFAULT_TYPE, fromDateView.getText().toString().trim(), toDateView.getText().toString().trim(), AppConstants.showProgress);


					} else if (period.equals("Last 7 days")) {
						// On the 15th the range runs from the 8th to the 15th. The day, month and
						// year fields are not changed here, so the pickers still open at their
						// earlier dates.
						cal.add(Calendar.DAY_OF_MONTH, -7);
						fromDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));
						toDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis())));

						AppConstants.showProgress = true;
						requestProfitData(AppConstants.DEFAULT_STATUS, AppConstants.DEFAULT_TYPE, fromDateView.getText().toString().trim(), toDateView.getText().toString().trim(), AppConstants.showProgress);


					} else if (period.equals("Last 30 days")) {
						cal.add(Calendar.DAY_OF_MONTH, -30);
						fromDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));
						toDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis())));

						AppConstants.showProgress = true;
						requestProfitData(AppConstants.DEFAULT_STATUS, AppConstants.DEFAULT_TYPE, fromDateView.getText().toString().trim(), toDateView.getText().toString().trim(), AppConstants.showProgress);
					}

				} catch (Exception e) {
					AppLogger.getInstance().log(TAG);
					AppLogger.getInstance().recordException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {

			}
		});



		operatorSpinner = findViewById(ViewId.operator_spinner);
		operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				try {
					// Changing the operator sends no request; the list and totals are recomputed
					// from data already held.
					operatorFilter = operatorSpinner.getSelectedItem().toString();
					showProfitList();

				} catch (Exception e) {
					AppLogger.getInstance().log(TAG);
					AppLogger.getInstance().recordException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {

			}
		});

		findViewById(ViewId.from_date_picker).setOnClickListener(this);
		findViewById(ViewId.to_date_picker).setOnClickListener(this);
		findViewById(ViewId.header_action).setOnClickListener(this);
		findViewById(ViewId.filter_action).setOnClickListener(this);

		try {
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The && short-circuits, so when the from-date fails, the to-date is neither
					// checked nor recolored.
					if (validateFromDate() && validateToDate()) {
						requestProfitData(AppConstants.DEFAULT_STATUS, AppConstants.DEFAULT_TYPE, fromDateView.getText().toString().trim(), toDateView.getText().toString().trim(), AppConstants.showProgress);
					} else {
						// The refresh indicator is cleared only by onResponse or the offline
						// branch, so it must be stopped here when no request goes out.
						swipeRefresh.setRefreshing(false);
					}
				}
			});
			// Runs inside onCreate, so AppData.operatorNameList is filled before the spinner
			// callbacks that Android delivers after layout.
			loadOperators();
		} catch (Exception e) {
			AppLogger.getInstance().log(TAG);
			AppLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Copies into AppData.operatorNameList the name and type of each operator whose provider type
	 * is one of five constants; buildProfitList walks that list.
	 */
	public final void loadOperators() {
		List<OPNameModel> allOperatorList = new ArrayList<>();

		try {
			// With no source list it returns early and leaves the previous operatorNameList in
			// place.
			if (AppData.operatorList == null || AppData.operatorList.isEmpty())
				return;

			for (int i = 0; i < AppData.operatorList.size(); i++) {
				// Entries of any other provider type are left out of the report.
				if (AppData.operatorList.get(i).getProvidertype().equals(AppConstants.PROVIDER_PREPAID) ||
				AppData.operatorList.get(i).getProvidertype().equals(AppConstants.PROVIDER_DTH)
						|| AppData.operatorList.get(i).getProvidertype().equals(AppConstants.PROVIDER_POSTPAID) 
						|| AppData.operatorList.get(i).getProvidertype().equals(AppConstants.PROVIDER_ELECTRICITY) 
						|| AppData.operatorList.get(i).getProvidertype().equals(AppConstants.PROVIDER_LANDLINE)) {

					OPNameModel operatorModel = new OPNameModel();
					operatorModel.setType(AppData.operatorList.get(i).getProvidertype());
					operatorModel.setOpname(AppData.operatorList.get(i).getProvidername());
					allOperatorList.add(operatorModel);
				}
			}

			// Replaces the shared list as a whole instead of appending to it, so repeated calls do
			// not add duplicate entries.
			AppData.operatorNameList = allOperatorList;

		} catch (Exception e) {
			Log.e("Exception", " == " + e);
			AppLogger.getInstance().log(TAG);
			AppLogger.getInstance().recordException(e);
		}
	}


	/**
	 * Returns false, turns the text red and requests focus when the from-date is blank or fails
	 * InputValidator.isValidDate; otherwise it resets the text to black.
	 */
	private boolean validateFromDate() {

		boolean onSuccess = true;
		if (fromDateView.getText().toString().trim().length() < 1) {
			onSuccess = false;
			fromDateView.setTextColor(Color.RED);
			focusAndShowKeyboard(fromDateView);
		} else if (!InputValidator.isValidDate(fromDateView.getText().toString().trim())) {
			onSuccess = false;
			fromDateView.setTextColor(Color.RED);
			focusAndShowKeyboard(fromDateView);
		} else {
			fromDateView.setTextColor(Color.BLACK);
		}
		return onSuccess;
	}

	/**
	 * Same checks as validateFromDate, applied to the to-date view.
	 */
	private boolean validateToDate() {

		boolean onSuccess = true;
		if (toDateView.getText().toString().trim().length() < 1) {
			onSuccess = false;
			toDateView.setTextColor(Color.RED);
			focusAndShowKeyboard(toDateView);
		} else if (!InputValidator.isValidDate(toDateView.getText().toString().trim())) {
			onSuccess = false;
			toDateView.setTextColor(Color.RED);
			focusAndShowKeyboard(toDateView);
		} else {
			toDateView.setTextColor(Color.BLACK);
		}
		return onSuccess;
	}

	@Override
	public void onResponse(String result, String message) {
		try {
			hideProgressDialog();
			swipeRefresh.setRefreshing(false);
			// "PRO" marks a successful profit result; "ERROR" and "ELSE" carry a message to show,
			// and any other code gets the generic error text.
			if (result.equals("PRO")) {
				showProfitList();
			} else if (result.equals("ERROR")||result.equals("ELSE")) {
				// A message of "[]" carries no readable text, so the generic error string is shown
				// instead.
				if (message.equals("[]")){
					helper.showAlert(context, AlertType.ALERT, getResources().getString(StringIds.alert_title), getString(StringIds.something_went_wrong));
				}else {
					helper.showAlert(context, AlertType.ALERT, getResources().getString(StringIds.alert_title), message);
				}


			} else {
				helper.showAlert(context, AlertType.ALERT, getResources().getString(StringIds.alert_title), getString(StringIds.something_went_wrong));
			}
		} catch (Exception e) {
			AppLogger.getInstance().log(TAG);
			AppLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onActionRequested(ProfitHelper helper, RechargeBean data, String data1, String data2, String fragment) {

	}

	/**
	 * Rebuilds the list and then replaces the layout manager, adapter, touch listener and search
	 * watcher on each call, so it can run again after every response or operator change.
	 */
	public void showProfitList() {
		try {
			buildProfitList();
			AppConstants.showProgress = true;
			final RecyclerView recyclerView = findViewById(ViewId.recycler_view);
			RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			// The adapter wraps the AppData.profitList that buildProfitList just assigned, along
			// with the date texts current at this moment.
			adapter = new ProfitAdapter(ProfitReportActivity.this, AppData.profitList, itemListener, fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
			recyclerView.setAdapter(adapter);

			// The listeners of an earlier result are replaced, not added to.
			recyclerView.removeOnItemTouchListener(itemTouchListener);
			recyclerView.addOnItemTouchListener(itemTouchListener = new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
				}

				@Override
				public void onItemLongClick(View view, int position) {
				}
			}));

			searchInput = findViewById(ViewId.search_input);
			// Removing the old watcher first keeps the search field to exactly one watcher per
			// call.
			searchInput.removeTextChangedListener(searchWatcher);
			searchInput.addTextChangedListener(searchWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit passes the whole field, lowercased in the default locale, to the
					// adapter's filter.
					adapter.filter(searchInput.getText().toString().toLowerCase(Locale.getDefault()));
				}
			});

			findViewById(ViewId.summary_layout).setVisibility(View.VISIBLE);
            // With "#.00", 1234.5 prints as "1234.50", and 0.5 prints as ".50" because the integer
            // digit is optional.
            totalAmountView.setText(AppConstants.CURRENCY_SYMBOL + new DecimalFormat("#.00") .format(ProfitHelper.getTotalAmount(operatorFilter)));
			totalProfitView.setText(AppConstants.CURRENCY_SYMBOL + new DecimalFormat("#.00") .format(ProfitHelper.getTotalProfit(operatorFilter)));

		} catch (Exception e) {
			AppLogger.getInstance().log(TAG);
			AppLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Builds one ProfitModel per operator accepted by ProfitHelper.isOperatorIncluded for the
	 * current filter, holding its type, hit count, image URL and formatted amount and profit.
	 */
	public void buildProfitList() {
		try {
			List<ProfitModel> profitList = new ArrayList<>();
			// When operatorNameList is empty, AppData.profitList keeps whatever it held before.
			if (!AppData.operatorNameList.isEmpty()) {
				for (int i = 0; i < AppData.operatorNameList.size(); i++) {
					if (ProfitHelper.isOperatorIncluded(AppData.operatorNameList.get(i).getOpname(), operatorFilter)) {

						String opname = AppData.operatorNameList.get(i).getOpname();
						ProfitModel profitModel = new ProfitModel();
						profitModel.setType(ProfitHelper.getOperatorType(opname));
						profitModel.setHitreq("" + ProfitHelper.getHitCount(opname, operatorFilter));
						// The image URL is the helper's base URL, then its image path, then the
						// operator name and the image extension, joined with no separator.
						profitModel.setOpimg(helper.getBaseUrl() + helper.getImagePath() + opname + AppConstants.IMAGE_EXTENSION);
						profitModel.setOpname(opname);
						profitModel.setAmount(new DecimalFormat("#.00").format(ProfitHelper.getOperatorAmount(opname, operatorFilter)));
						profitModel.setProfit(new DecimalFormat("#.00").format(ProfitHelper.getOperatorProfit(opname, operatorFilter)));
						profitList.add(profitModel);
					}
					AppData.profitList = profitList;
				}
			}
		} catch (Exception e) {
			AppLogger.getInstance().log(TAG);
			AppLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}


	/**
	 * The status and type arguments are not put in the request; only the session, the fixed start
	 * and limit values, both dates and the source are sent.
	 */
	private void requestProfitData(String status, String type, String fromDate, String toDate, boolean page) {
		try {

			if (ProfitHelper.network.isConnected(getApplicationContext())) {
				// page decides whether the progress dialog appears. The dialog is not cancelable,
				// so only hideProgressDialog in onResponse closes it.
				if (page) {
					progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
					showProgressDialog();
				}

				Map<String, String> params = new HashMap<String, String>();
				params.put(AppConstants.PARAM_SESSION, helper.getSessionId());
				params.put(AppConstants.PARAM_START, "0");
				params.put(AppConstants.PARAM_LIMIT, "1000");
				params.put(AppConstants.PARAM_FROM_DATE, fromDate);
				params.put(AppConstants.PARAM_TO_DATE, toDate);
				params.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_VALUE);

				RequestManager.getInstance(context).sendRequest(resultCallback, AppConstants.PROFIT_REPORT_URL, params);

			} else {
				// No request goes out offline, so the refresh spinner is stopped here instead of
				// in onResponse.
				swipeRefresh.setRefreshing(false);
				helper.showAlert(context, AlertType.ALERT, getResources().getString(StringIds.alert_title), getString(StringIds.network_unavailable));
			}

		} catch (Exception e) {
			AppLogger.getInstance().log(TAG);
			AppLogger.getInstance().recordException(e);
			e.printStackTrace();
		}

	}

	/**
	 * The soft input mode changes only if the view actually takes focus.
	 */
	private void focusAndShowKeyboard(View view) {
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * Checking isShowing first lets repeated requests call this without stacking dialogs.
	 */
	public final void showProgressDialog() {
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	private void hideProgressDialog() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == ViewId.search_open) {
				searchLayout.setVisibility(View.VISIBLE);
				findViewById(ViewId.search_open).setVisibility(View.GONE);
			} else if (v.getId() == ViewId.search_close) {
				searchLayout.setVisibility(View.GONE);
				findViewById(ViewId.search_open).setVisibility(View.VISIBLE);
				// A failure to hide the keyboard is ignored, so the mode reset and text clearing
				// below still run.
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
				} catch (Exception e) {
				}
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				// Clearing the text fires the search watcher, which resets the adapter filter to
				// an empty query.
				searchInput.setText("");
			} else if (v.getId() == ViewId.from_date_picker) {
				showFromDatePicker();
			} else if (v.getId() == ViewId.to_date_picker) {
				showToDatePicker();
			}


		} catch (Exception e) {
			AppLogger.getInstance().log(TAG);
			AppLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Opens at the last chosen from-date and caps it at today; choosing a date chains straight
	 * into the to-date picker.
	 */
	private void showFromDatePicker() {
		try {
			fromDatePicker = new DatePickerDialog(ProfitReportActivity.this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
					// The string is built as month/day/year for the Date(String) parser, with 1
					// added to the zero-based month: March 5, 2025 arrives as 2, 5, 2025 and
					// becomes "3/5/2025".
					Date myDate = new java.util.Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);
					fromDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(myDate));
					fromYear = selectedYear;
					fromMonth = selectedMonth;
					fromDay = selectedDay;

					// Only the to-date callback sends a request, so a from-date change takes
					// effect once a to-date is also picked.
					showToDatePicker();
				}
			}, fromYear, fromMonth, fromDay);
			fromDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
			fromDatePicker.show();

		} catch (Exception e) {
			AppLogger.getInstance().log(TAG);
			AppLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	private void showToDatePicker() {
		try {

			// Falls back to now, so if the from-date text fails to parse, only today can be
			// chosen.
			long minDate = System.currentTimeMillis();
			toDatePicker = new DatePickerDialog(ProfitReportActivity.this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
					Date myDate = new java.util.Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);
					toDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(myDate));
					toYear = selectedYear;
					toMonth = selectedMonth;
					toDay = selectedDay;

					// The request goes out only when both date texts pass validation.
					if (validateFromDate() && validateToDate()) {
						requestProfitData(AppConstants.DEFAULT_STATUS, AppConstants.DEFAULT_TYPE, fromDateView.getText().toString().trim(), toDateView.getText().toString().trim(), AppConstants.showProgress);
					}
				}
			}, toYear, toMonth, toDay);

			// The to-date cannot be earlier than the selected from-date
			try {
				String inputFromDate = fromDateView.getText().toString().trim();
				SimpleDateFormat f = new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH);
				Date d = f.parse(inputFromDate);
				minDate = d.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The minimum is the parsed from-date, so the to-date can range from that day up to
			// today.
			toDatePicker.getDatePicker().setMinDate(minDate);
			toDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
			toDatePicker.show();

		} catch (Exception e) {
			AppLogger.getInstance().log(TAG);
			AppLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

}
