package com.elralio.com.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that the home screen opens; what it holds is not part of this project. */
public class ScanPayNormalActivity extends AppCompatActivity {
}
