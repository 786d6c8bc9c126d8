/*
 * Relays page load events to a PayWebDialog. An error reports failure to the shared static
 * callback and closes the dialog; a finished load shows the dialog and hides the spinner.
 */
package com.torvato.sdk.framework.pay;

import com.torvato.sdk.framework.web.SdkWebCallback;

class PayWebCallback implements SdkWebCallback {
	final PayWebDialog dialog;

	PayWebCallback(PayWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void loadError(String msg) {
		if (PayWebDialog.callback != null)
			PayWebDialog.callback.onFail(msg);
		try {
			this.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			this.dialog.updateLoading(msg);
		}
	}

	@Override
	public void loadFinish() {
		try {
			this.dialog.show();
			this.dialog.dismissLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadStart(String msg) {
		this.dialog.showLoading();
	}

	@Override
	public void loading(int progress) {
		this.dialog.logInfo(" " + progress + " %");
	}
}
