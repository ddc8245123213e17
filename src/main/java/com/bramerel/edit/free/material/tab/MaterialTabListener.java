/*
 * Interface for three callbacks: two clicks and a tab selection that carries its MaterialItem.
 */
package com.bramerel.edit.free.material.tab;

public interface MaterialTabListener {
    void onExchangeGenderClick();

    void onBottomToolsClick();

    void onTabSelected(MaterialItem item);
}
