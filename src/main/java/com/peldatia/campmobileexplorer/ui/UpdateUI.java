/*
 * A one-method callback that the classes here implement to refresh ExplorerMainActivity.
 */
package com.peldatia.campmobileexplorer.ui;

public interface UpdateUI {
    public void updateUI();
}
