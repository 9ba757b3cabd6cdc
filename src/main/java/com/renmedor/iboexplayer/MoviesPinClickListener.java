/*
 * Handles the confirm click of a PIN dialog that guards a movie category. Input is checked against
 * PinHolder.pin; on a match the category is put into the activity's category adapter, its first
 * page is requested when the loaded data looks short, the adapter is attached to the list and the
 * dialog closes. Blank input or a wrong PIN only shows a toast and leaves the dialog open for
 * another try.
 */
package com.renmedor.iboexplayer;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import appdata.CategoryCache;
import appdata.CategoryItem;
import appdata.PinHolder;
import util.CommonUtils;

public final class MoviesPinClickListener implements View.OnClickListener {
    public final MoviesActivity activity;
    public final EditText pinText;
    public final CategoryItem category;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // Both an empty string and text that CommonUtils.isBlank flags count as missing input.
        if (this.pinText.getText().toString().equals("") || CommonUtils.isBlank(this.pinText)) {
            Toast.makeText(this.activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (PinHolder.pin.equals(this.pinText.getText().toString())) {
            if (this.activity.categoryAdapter == null) {
                // The adapter is created on first unlock so there is always one to hold the chosen
                // category.
                this.activity.categoryAdapter = this.activity.new CategoryAdapter(this.activity);
            }
            this.activity.categoryAdapter.category = this.category;
            // For the uncached "*" category the global CategoryCache decides: with 40 entries and
            // totalCount 100 page 0 is loaded; with 100 entries nothing is loaded.
            if (this.activity.categoryAdapter.category.categoryId.equalsIgnoreCase("*") && !this.activity.categoryAdapter.category.isCached) {
                if (CategoryCache.entries.size() < this.activity.categoryAdapter.category.totalCount) {
                    this.activity.loadCategory(this.activity.categoryAdapter.category, 0, 1);
                }
            } else if (this.activity.categoryAdapter.category.loadedPages == 0 || this.activity.categoryAdapter.category.items.size() < this.activity.categoryAdapter.category.totalCount) {
                this.activity.loadCategory(this.activity.categoryAdapter.category, 0, 1);
            }
            this.activity.categoryAdapter.notifyDataSetChanged();
            this.activity.categoryListView.setAdapter(this.activity.categoryAdapter);
            // Dismiss only when still showing.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } else {
            Toast.makeText(this.activity, "Incorrect Pin", Toast.LENGTH_SHORT).show();
        }
    }

    public MoviesPinClickListener(MoviesActivity moviesActivity, EditText editText, CategoryItem categoryItem, Dialog pinDialog) {
        this.activity = moviesActivity;
        this.pinText = editText;
        this.category = categoryItem;
        this.dialog = pinDialog;
    }
}
