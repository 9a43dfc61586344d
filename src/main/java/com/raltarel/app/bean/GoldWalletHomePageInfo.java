/*
 * Holds the figures for a gold wallet home page: packet counts, unviewed counts, commission
 * amounts and two OneOrTwoClassFansInfo objects, lv1 and lv2. Counts are ints that read 0 when
 * never set, while commissions are Strings, and lv1 and lv2 stay null until set.
 */
package com.raltarel.app.bean;

public class GoldWalletHomePageInfo {
	private int packet_count_can_use; // 可使用礼包个数
	private int packet_count_can_send; // 可分享礼包个数
	/**
	 * Unviewed counts are tracked apart from the usable and sharable counts; nothing here ties
	 * them together.
	 */
	private int no_visited_send_packets; // 分享的美金红包未查看的数量
	private int no_visited_use_packets; // 使用过的美金红包未查看的数量
	/**
	 * Text amounts, so parse before summing; commission_all is not derived from
	 * commission_yesterday.
	 */
	private String commission_yesterday;
	private String commission_all;
	/**
	 * Both levels use the same type and are null if never set, so check before reading them.
	 */
	private OneOrTwoClassFansInfo lv1;
	private OneOrTwoClassFansInfo lv2;

	public int getPacket_count_can_use() {
		return packet_count_can_use;
	}

	public void setPacket_count_can_use(int packet_count_can_use) {
		this.packet_count_can_use = packet_count_can_use;
	}

	public int getPacket_count_can_send() {
		return packet_count_can_send;
	}

	public void setPacket_count_can_send(int packet_count_can_send) {
		this.packet_count_can_send = packet_count_can_send;
	}

	public int getNo_visited_send_packets() {
		return no_visited_send_packets;
	}

	public void setNo_visited_send_packets(int no_visited_send_packets) {
		this.no_visited_send_packets = no_visited_send_packets;
	}

	public int getNo_visited_use_packets() {
		return no_visited_use_packets;
	}

	public void setNo_visited_use_packets(int no_visited_use_packets) {
		this.no_visited_use_packets = no_visited_use_packets;
	}

	public String getCommission_yesterday() {
		return commission_yesterday;
	}

	public void setCommission_yesterday(String commission_yesterday) {
		this.commission_yesterday = commission_yesterday;
	}

	public String getCommission_all() {
		return commission_all;
	}

	public void setCommission_all(String commission_all) {
		this.commission_all = commission_all;
	}

	public OneOrTwoClassFansInfo getLv1() {
		return lv1;
	}

	public void setLv1(OneOrTwoClassFansInfo lv1) {
		this.lv1 = lv1;
	}

	public OneOrTwoClassFansInfo getLv2() {
		return lv2;
	}

	public void setLv2(OneOrTwoClassFansInfo lv2) {
		this.lv2 = lv2;
	}

}
