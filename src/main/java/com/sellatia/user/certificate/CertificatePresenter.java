package com.sellatia.user.certificate;

/**
 * Presenter of CertificateActivity; the screen's calls are made by its own dialogs and fragments.
 */
public class CertificatePresenter implements CertificateContract.Presenter {

    private CertificateContract.View mView;

    public CertificatePresenter(CertificateContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
