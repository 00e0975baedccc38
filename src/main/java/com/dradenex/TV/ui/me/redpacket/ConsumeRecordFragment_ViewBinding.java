/*
 * Connects ConsumeRecordFragment's two view fields to the views with ids recyclerView and
 * noDataTV, and clears both fields again on unbind.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class ConsumeRecordFragment_ViewBinding implements Unbinder {
   private ConsumeRecordFragment target;

   @UiThread
   public ConsumeRecordFragment_ViewBinding(ConsumeRecordFragment target, View source) {
      this.target = target;
      // Each field is filled from source by id and cast to the given type; the quoted field name
      // describes the lookup.
      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
      target.mNoDataTips = Utils.findRequiredViewAsType(source, R.id.noDataTV, "field 'mNoDataTips'", TextView.class);
   }

   @CallSuper
   public void unbind() {
      ConsumeRecordFragment target = this.target;
      // A second unbind throws, because the first one already cleared target.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mRecyclerView = null;
         target.mNoDataTips = null;
      }
   }
}
