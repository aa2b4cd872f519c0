package com.example.phoneMgr;

public enum  AnsweringMachineState {
    IDLE_ANSWERING_MACHINE, // 闲置
    WAIT_ACTIVATION , // 激活中
    ANSWER_CALL, // 接电话
    PLAY_GREETING, // 播问候
    RECORD_CALL, // 录电话
    SAVE_RECORD_DATA;  // 存录音
 }
