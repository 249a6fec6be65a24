package com.android.vouch365;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.VouchBackend;

/** Each test runs against a fresh stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {
    private Process backend;

    @Before
    public void startBackend() throws Exception {
        backend = VouchBackend.launch();
    }

    @After
    public void stopBackend() throws Exception {
        if (backend != null) {
            backend.destroy();
            backend.waitFor();
            backend = null;
        }
    }
}
