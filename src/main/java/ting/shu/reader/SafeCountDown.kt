package ting.shu.reader

typealias SafeCountDown = android.os.CountDownTimer
