/*
 * Callback an AdBean invokes when its ad is clicked, receiving the clicked bean.
 */
package com.calrito.ad;

public interface AdBeanListener {
    void onBeanClicked(AdBean adBean);
}
