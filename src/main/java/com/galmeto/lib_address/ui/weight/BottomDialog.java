/*
 * A bottom sheet that picks three list levels in one ListView: a tap on a row loads the next level
 * from CityRepository into the shared areas list, and a tap on the third level hands the stored
 * province, the stored city and the tapped row to the listener, then closes the dialog. The field
 * level decides what a tap means. showProvinces, showCities and showDistricts each set it, update
 * the three tabs and start a load whose result lands in showAreas. The constructor already starts
 * the first level.
 */
package com.galmeto.lib_address.ui.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmeto.lib_address.R;

import java.util.ArrayList;
import java.util.List;

import app.address.callback.AreaSelectionCallback;
import app.address.model.AddressArea;
import app.address.repo.CityRepository;
import app.address.repo.ViewUtils;

/**
 * 底部的弹窗: picks province, city and district one after another from the area list of the
 * server and hands the three to the listener.
 */
public class BottomDialog extends Dialog {

    /**
     * May stay null; the last tap then closes the dialog without reporting anything.
     */
    public AreaSelectionCallback listener;
    public CityRepository cityRepository = new CityRepository();
    public TextView provinceTab;
    public TextView cityTab;
    public TextView districtTab;
    public ListView areaList;
    /**
     * The adapter's backing list, so it must be changed in place; a new list assigned to this
     * field would not reach the adapter.
     */
    public List<AddressArea> areas = new ArrayList<>();
    public AddressArea province;
    public AddressArea city;
    /** 0 province, 1 city, 2 district: the level the list shows. */
    public int level;

    public BottomDialog(Context context) {
        super(context, R.style.bottom_dialog);
        initWindow(context);
    }

    /**
     * Full-width window, 398 dp tall, pinned to the bottom.
     */
    public final void initWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        setContentView(view);
        provinceTab = view.findViewById(R.id.tv_province);
        cityTab = view.findViewById(R.id.tv_city);
        districtTab = view.findViewById(R.id.tv_district);
        areaList = view.findViewById(R.id.list_area);
        // getView writes areaName into the row itself, so the row does not rely on AddressArea's
        // toString.
        areaList.setAdapter(new ArrayAdapter<AddressArea>(context, R.layout.item_area, R.id.tv_area_name, areas) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.tv_area_name)).setText(areas.get(position).areaName);
                return row;
            }
        });
        areaList.setOnItemClickListener((parent, row, position, id) -> onAreaClick(areas.get(position)));
        provinceTab.setOnClickListener(v -> showProvinces());
        // Ignored until a province is stored; after that it reloads that province's cities and
        // hides the district tab.
        cityTab.setOnClickListener(v -> {
            if (province != null) showCities(province);
        });
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewUtils.dpToPx(context, 398);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        // Runs last, since it writes the tabs and fills the list found above.
        showProvinces();
    }

    public final void showProvinces() {
        level = 0;
        provinceTab.setText(R.string.address_please_select);
        cityTab.setVisibility(View.GONE);
        districtTab.setVisibility(View.GONE);
        cityRepository.loadAllCities(this::showAreas);
    }

    public final void showCities(AddressArea selectedProvince) {
        level = 1;
        province = selectedProvince;
        provinceTab.setText(selectedProvince.areaName);
        cityTab.setText(R.string.address_please_select);
        cityTab.setVisibility(View.VISIBLE);
        districtTab.setVisibility(View.GONE);
        cityRepository.loadCities(selectedProvince.areaCode, this::showAreas);
    }

    public final void showDistricts(AddressArea selectedCity) {
        level = 2;
        city = selectedCity;
        cityTab.setText(selectedCity.areaName);
        districtTab.setText(R.string.address_please_select);
        districtTab.setVisibility(View.VISIBLE);
        cityRepository.loadAreas(selectedCity.areaCode, this::showAreas);
    }

    public final void showAreas(List<AddressArea> list) {
        // Cleared first, so a null or empty result shows an empty list rather than the previous
        // level's rows.
        areas.clear();
        if (ViewUtils.isNotEmpty(list)) {
            areas.addAll(list);
        }
        ((ArrayAdapter<?>) areaList.getAdapter()).notifyDataSetChanged();
    }

    public final void onAreaClick(AddressArea area) {
        // Example: at level 0 a tap runs showCities, which sets level 1; the next tap runs
        // showDistricts, which sets level 2; a tap at any other level reports and dismisses.
        if (level == 0) {
            showCities(area);
        } else if (level == 1) {
            showDistricts(area);
        } else {
            if (listener != null) {
                listener.onAreaSelected(province, city, area);
            }
            dismiss();
        }
    }

    public void setOnAddressSelectedListener(AreaSelectionCallback listener) {
        this.listener = listener;
    }
}
