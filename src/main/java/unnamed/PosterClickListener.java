/*
 * Forwards a click on a poster view to the owning adapter's handlePosterClick, passing the poster
 * of the PreviewBean bound at construction.
 */
package unnamed;

import android.view.View;

import velsatia.storydownloader.instastorysaver.bean.PreviewBean;

class PosterClickListener implements View.OnClickListener {
    final ListAdapter owner;
    final PreviewBean bean;

    PosterClickListener(ListAdapter owner, PreviewBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        owner.handlePosterClick(bean.getPoster());
    }
}
