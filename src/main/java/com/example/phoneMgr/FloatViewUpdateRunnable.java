/*
 * Refreshes the float's status text, re-applies its layout parameters, and then reposts itself
 * after showDelayMs, so once started it repeats until removed from the handler.
 */
package com.example.phoneMgr;

class FloatViewUpdateRunnable implements Runnable {
    final AutoAnswerMachineService owner;

    FloatViewUpdateRunnable(AutoAnswerMachineService service) {
        this.owner = service;
    }

    @Override
    public void run() {
        synchronized (new byte[0]) {
            this.owner.updateStatusText();
            this.owner.windowManager.updateViewLayout(this.owner.floatView, this.owner.layoutParams);
        }
        this.owner.handler.postDelayed(this, this.owner.showDelayMs);
    }
}
