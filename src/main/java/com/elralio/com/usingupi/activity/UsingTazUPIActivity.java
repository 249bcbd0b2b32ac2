package com.elralio.com.usingupi.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that the home screen opens; what it holds is not part of this project. */
public class UsingTazUPIActivity extends AppCompatActivity {
}
