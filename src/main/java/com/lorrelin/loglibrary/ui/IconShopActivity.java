/*
 * Shows a list of icon sets that can be bought and runs the in-app purchase for them. onCreate
 * builds an adapter whose buy buttons call ActivityHelper.buy. When the helper reports its
 * inventory, the adapter is refilled from the icon register, and a successful purchase removes
 * that set from the list. The helper is created only in onCreate, yet onSaveInstanceState,
 * onActivityResult and onDestroy all use it, so they depend on onCreate having run first. Tapping
 * the background view or the home button closes the screen.
 */
package com.lorrelin.loglibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.model.input.IconSet;
import com.lorrelin.loglibrary.purchasing.ActivityHelper;
import com.lorrelin.loglibrary.purchasing.InventoryCompleteListener;
import com.lorrelin.loglibrary.purchasing.PurchaseCompleteListener;
import com.lorrelin.loglibrary.purchasing.Register;
import com.lorrelin.loglibrary.purchasing.Register$Icon;
import com.lorrelin.loglibrary.ui.misc.BindableAdapter;
import com.lorrelin.loglibrary.util.PrefUtils;
import com.lorrelin.taglog.R;

import java.util.ArrayList;
import java.util.List;

public class IconShopActivity extends ActionBarActivity {

    IconSetShopAdapter shopAdapter;
    ActivityHelper activityHelper;



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.icon_shop_activity);

        final ListView listView = (ListView) findViewById(R.id.list);

        // The callback reads the activityHelper field when the button is clicked, not now, so it
        // works even though the helper is assigned further down in this method.
        shopAdapter = new IconSetShopAdapter(this, this, new OnBuyClickListener() {
            @Override
            public void onBuyClick(IconSet iconSet) {
                activityHelper.buy(iconSet.getSku(), "inapp");
            }
        });
        listView.setAdapter(shopAdapter);
        PrefUtils.applyDefaults(this);
        findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Register$Icon iconRegister = TapLogApp.getInstance(this).getIconRegister();
        // The bundle passed here is the saved state that onSaveInstanceState filled through
        // saveState, or null on a fresh start.
        activityHelper = new ActivityHelper(this, bundle,
                new InventoryCompleteListener() {
                    @Override
                    public void onInventoryComplete() {
                        // Each inventory callback replaces the whole list with the register's
                        // current sets rather than merging into it.
                        shopAdapter.replaceSets(iconRegister.getIconSets());
                    }
                },
                new Register[]{iconRegister}, null);

        activityHelper.setPurchaseListener(new PurchaseCompleteListener() {
            @Override
            public void onPurchaseComplete(boolean success, String sku) {
                if (success) {
                    shopAdapter.removeBySku(sku);
                    // The result code is set only on success, so a failed purchase leaves the
                    // activity result as it was.
                    setResult(55);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper created in onCreate once the activity is torn down.
        activityHelper.release();
    }


    /**
     * Holds the list of sets shown as rows. Reads and writes of the list are synchronized, so
     * purchase and inventory callbacks cannot interleave with getCount or getSet.
     */
    static class IconSetShopAdapter extends BindableAdapter {


        private List<IconSet> iconSets;
        final OnBuyClickListener buyListener;
        final IconShopActivity activity;

        @Override
        public void bindView(Object item, int position, View view) {
            bindSet((IconSet) item,position, view);
        }

        @Override
        public Object getItem(int i) {
            return getSet(i);
        }

        IconSetShopAdapter(IconShopActivity activity, Context context, OnBuyClickListener listener) {
            super(context);
            this.iconSets = new ArrayList<IconSet>();
            this.activity = activity;
            // A null listener fails here, at construction, rather than at the first click.
            if(listener==null) throw new NullPointerException("listener");
            buyListener = listener;
        }

        /**
         * Duplicate sets are skipped through contains, so an input of [A, B, A] leaves the list as
         * [A, B].
         */
        public synchronized void replaceSets(IconSet[] sets) {
            iconSets.clear();
            for (IconSet iconSet : sets) {
                if(!iconSets.contains(iconSet)) {
                    iconSets.add(iconSet);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Finds the IconSet among IconSet.values() whose SKU matches, then removes that set if it
         * is listed. It returns false when no set matches or the set was not shown. The adapter is
         * notified in either case.
         */
        public synchronized  boolean removeBySku(String sku) {
            boolean removed = false;
            for (IconSet iconSet : IconSet.values()) {
                if(iconSet.getSku().equals(sku)) {
                    removed = iconSets.remove(iconSet);
                    break;
                }
            }
            notifyDataSetChanged();
            return removed;
        }

        @Override
        public synchronized int getCount() {
            return iconSets.size();
        }

        public synchronized IconSet getSet(int pos) {
            return iconSets.get(pos);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so an id moves to another set after any removal.
            return i;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.item_icon_pack,container,false);
        }

        public void bindSet(final IconSet set, int position, View view) {
            ((TextView) view.findViewById(R.id.title)).setText(set.getTitle(getContext()));
            GridLayout iconGrid = (GridLayout) view.findViewById(R.id.iconGrid);
            iconGrid.setColumnCount(4);
            // Row views are recycled, so the grid must be emptied before adding icons, or icons
            // from the previously bound set would remain.
            iconGrid.removeAllViews();
            for (int iconResId : set.getIconIds()) {
                ImageView imageView = (ImageView) activity.getLayoutInflater().inflate(R.layout.item_icon_grid, iconGrid, false);
                imageView.setImageResource(iconResId);
                iconGrid.addView(imageView);
            }
            ((Button) view.findViewById(R.id.buyButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyListener.onBuyClick(set);
                }
            });
        }



    }
    interface OnBuyClickListener {
        public void onBuyClick(IconSet iconSet);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        activityHelper.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityHelper.handleResult(requestCode,resultCode,data);

    }
}
