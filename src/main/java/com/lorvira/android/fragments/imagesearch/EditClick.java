/*
 * Right action bar button handler, installed by ResultClick once five results are picked, that
 * starts publishing through the fragment.
 */
package com.lorvira.android.fragments.imagesearch;

import android.view.View;

class EditClick implements View.OnClickListener {
    final ResultClick owner;

    EditClick(ResultClick owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.publish();
    }
}
