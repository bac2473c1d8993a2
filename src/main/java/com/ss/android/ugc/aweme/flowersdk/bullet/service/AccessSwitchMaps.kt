package com.ss.android.ugc.aweme.flowersdk.bullet.service
