package com.galravex.statistics.bean

/**
 * sts_token of SdkAppraisalBean; nothing reads its members.
 */
class StsTokenBean
