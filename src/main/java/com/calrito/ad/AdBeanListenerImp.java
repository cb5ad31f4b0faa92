/*
 * Implements AdBeanListener with empty methods, so a subclass overrides only the callbacks it
 * needs.
 */
package com.calrito.ad;

public class AdBeanListenerImp implements AdBeanListener {
    @Override
    public void onBeanClicked(AdBean adBean) {
    }

    public void onAdShow(AdBean adBean) {
    }
}
