/*
 * Shows the registered check items for one SDK and one check type, chosen with two radio groups.
 * onCreate loads data first: the SDK comes from the "sdk_key" extra or falls back to the first SDK
 * name, and the check type starts as the first type for that SDK. Views are set up afterwards, so
 * the adapter and the initial radio clicks see that selection. Clicking a type button stores its
 * text and refilters the list. Clicking an SDK button reloads the types, rebuilds the type buttons
 * and refilters. Filtering compares the chosen type text with the item's CheckType enum name.
 */
package com.bytedance.ug.sdk.tools.check.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ug.sdk.tools.check.a.CheckResultAdapter;
import com.bytedance.ug.sdk.tools.check.api.model.CheckItem;
import com.bytedance.ug.sdk.tools.check.b.CheckDataManager;
import com.ss.android.ugc.aweme.flower_plugin.R;

import java.util.ArrayList;
import java.util.List;

public class CheckResultActivity extends Activity {

    /**
     * sdkKey and checkType hold the current selection; the radio listeners overwrite them and
     * refreshCheckItems reads them.
     */
    private List<String> sdkNames;
    private List<String> checkTypes;
    private String sdkKey;
    private String checkType;
    private CheckResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the RecyclerView x34_bm and the RadioGroups x34_br (types) and
        // x34_bq (SDK names).
        setContentView(R.layout.x34_f);

        loadData();

        setupViews();
    }


    private void loadData() {
        sdkNames = CheckDataManager.getInstance().getSdkNames();
        // With no SDK names, sdkKey, checkTypes and checkType all stay null; setupViews still
        // creates an adapter with a null key, and the radio groups are skipped.
        if (sdkNames == null || sdkNames.isEmpty()) {
            return;
        }

        sdkKey = getIntent().getStringExtra("sdk_key");
        // A missing or empty extra falls back to the first name, e.g. names ["LuckyDog", "X"] with
        // no extra select "LuckyDog".
        if (TextUtils.isEmpty(sdkKey)) {
            sdkKey = sdkNames.get(0);
        }

        loadCheckTypes();
    }

    private void loadCheckTypes() {
        checkTypes = CheckDataManager.getInstance().getCheckTypes(sdkKey);
        // checkType is reset to the first type whenever the SDK changes, so the first new type
        // button is the one auto-clicked.
        checkType = (checkTypes != null && !checkTypes.isEmpty()) ? checkTypes.get(0) : null;
    }

    private void setupViews() {
        RecyclerView recyclerView = findViewById(R.id.x34_bm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before setupRadioGroups, because the performClick calls there
        // trigger refreshCheckItems, which uses it.
        adapter = new CheckResultAdapter(sdkKey);
        recyclerView.setAdapter(adapter);
        setupRadioGroups();
    }

    private void setupRadioGroups() {
        if (sdkNames == null || sdkNames.isEmpty()) {
            return;
        }
        if (checkTypes == null || checkTypes.isEmpty()) {
            return;
        }
        RadioGroup group = findViewById(R.id.x34_br);
        // The listener is attached before the buttons are added, so the performClick in
        // addTypeButtons fires it and loads the first list.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chk = (RadioButton) group.findViewById(checkedId);
                checkType = chk.getText().toString();
                refreshCheckItems();
            }
        });

        addTypeButtons(group);

        // With a single SDK no SDK buttons are added, and the x34_bq group stays empty.
        if (sdkNames.size() == 1) {
            return;
        }

        RadioGroup sdkNameGroup = findViewById(R.id.x34_bq);
        // Clicking the button that matches sdkKey below fires this listener too, so the type
        // buttons are cleared and rebuilt once during setup.
        sdkNameGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chk = (RadioButton) group.findViewById(checkedId);
                sdkKey = chk.getText().toString();
                loadCheckTypes();
                RadioGroup typeGroup = findViewById(R.id.x34_br);
                // Old buttons are removed first; otherwise the previous SDK's types would remain
                // and the insert indexes would shift.
                typeGroup.removeAllViews();
                addTypeButtons(typeGroup);
                refreshCheckItems();
            }
        });

        // The loop index is the insert position, so buttons keep the order of getSdkNames.
        for (int i = 0; i < sdkNames.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(sdkNames.get(i));
            sdkNameGroup.addView(radioButton, i, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            if (TextUtils.equals(sdkNames.get(i), sdkKey)) {
                radioButton.performClick();
            }
        }
    }

    private void addTypeButtons(RadioGroup group) {
        // The null check sits in the loop condition, so a null type list adds no buttons.
        for (int i = 0; checkTypes != null && i < checkTypes.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(checkTypes.get(i));
            group.addView(radioButton, i, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            if (TextUtils.equals(checkTypes.get(i), checkType)) {
                // Selects the first type, which triggers a refresh.
                radioButton.performClick();
            }
        }
    }

    /**
     * Builds a new filtered list on each call, e.g. checkType "STATIC" keeps only items whose
     * getCheckType() is CheckType.STATIC; a null checkType matches none.
     */
    private void refreshCheckItems() {
        List<CheckItem> checkItems = new ArrayList<>();
        for (CheckItem item : CheckDataManager.getInstance().getCheckItems(sdkKey)) {
            if (TextUtils.equals(checkType, item.getCheckType().name())) {
                checkItems.add(item);
            }
        }

        // updateData replaces the adapter's key and items, and notifyDataSetChanged then redraws
        // every row.
        adapter.updateData(sdkKey, checkItems);
        adapter.notifyDataSetChanged();
    }
}
