/*
 * Lists the icon packs, each pairing a sku string with an array of drawable ids and a title string
 * resource. IconDefinition stores a constant's name with an index and resolves it back through
 * valueOf and getIconId. The static block builds SKU_LIST once at class load from every constant
 * except DEFAULT, and valueFor maps a sku string back to its constant.
 */
package com.lorrelin.loglibrary.model.input;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorrelin.loglibrary.Constants;
import com.lorrelin.taglog.R;

import java.util.ArrayList;
import java.util.List;

public enum IconSet {
    DEFAULT("none", Constants.iconIdsA, R.string.icon_default),
    ICON_PACK_1("icon_pack_1", Constants.iconIdsB, R.string.icon_purchase_1),
    ICON_PACK_2("icon_pack_2", Constants.iconIdsC, R.string.icon_purchase_2),
    ICON_PACK_3("icon_pack_3", Constants.iconIdsD, R.string.icon_purchase_3),
    ICON_PACK_4("icon_pack_4", Constants.iconIdsE, R.string.icon_purchase_4),
    ICON_PACK_5("icon_pack_5", Constants.iconIdsF, R.string.icon_purchase_5),
    ICON_PACK_6("icon_pack_6", Constants.iconIdsG, R.string.icon_purchase_6),
    ICON_PACK_7("icon_pack_7", Constants.iconIdsH, R.string.icon_purchase_7),
    ICON_PACK_8("icon_pack_8", Constants.iconIdsI, R.string.icon_purchase_8),
    ICON_PACK_9("icon_pack_9", Constants.iconIdsJ, R.string.icon_purchase_9),
    ;

    /**
     * After class load this holds nine entries, the skus of ICON_PACK_1 through ICON_PACK_9 in
     * declaration order; DEFAULT and its "none" sku are left out.
     */
    public static String[] SKU_LIST;
    static {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < IconSet.values().length; i++) {
            if (IconSet.values()[i] == DEFAULT){
                continue;
            }
            list.add(IconSet.values()[i].getSku());
        }
        SKU_LIST = list.toArray(new String[list.size()]);
    }


    //region variables
    private final int nameResourceId;
    private final String sku;
    private final int[] ids;
    //endregion


    IconSet(String sku, int[] ids, int nameResourceId) {
        this.nameResourceId = nameResourceId;
        this.sku = sku;
        this.ids = ids;
    }


    /**
     * Calls equals on each constant's sku, so a null or unknown sku matches nothing and the method
     * returns null rather than throwing.
     */
    public static IconSet valueFor(String sku){
        for (IconSet iconSet: IconSet.values()){
            if (iconSet.getSku().equals(sku)){
                return iconSet;
            }
        }
        return null;
    }

    public String getSku(){
        return sku;
    }

    public String getTitle(Context context){
        return context.getString(this.nameResourceId);
    }

    public int[] getIconIds(){
        return ids;
    }

    public Drawable getIcon(Context context, int index){
        return context.getDrawable(ids[index]);
    }

    /**
     * The index must lie between 0 and getIconCount() - 1; any other index makes the array access
     * throw ArrayIndexOutOfBoundsException.
     */
    public int getIconId(int index){
        return ids[index];
    }

    public int getIconCount(){
        return ids.length;
    }
}
