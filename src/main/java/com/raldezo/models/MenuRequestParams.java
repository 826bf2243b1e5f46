/*
 * Holds the string parameters of a single request as a plain mutable bean. Every field is a String
 * that stays null until its setter is called, and no setter validates, trims or converts its
 * input. Callers fill the fields they need and read them back through the matching getters. The
 * class has no behaviour beyond that.
 */
package com.raldezo.models;

public class MenuRequestParams {
	/**
	 * Fields are package-private, so other classes in com.raldezo.models can read or write them
	 * directly without the accessors. Number-like values such as amt and cheq_no are kept as text,
	 * so any parsing or formatting happens in the caller.
	 */
	String MG, OSV, bver, appid,act_type ,amt,cust_id,cheq_no , Npin, Opin, dest_bk_code,merch_alias, network ;
	/**
	 * card_no and cardnumber, ben_no and ben_num, and bk_code and dest_bk_code are separate
	 * fields. Setting one of a pair leaves the other unchanged.
	 */
	String cmd , otp , ben_no, desc ,d_id , phone_no ,card_no,access_code ,bk_code , acn_no,to,frm,
	ntw_prv , ben_acc,ben_num,cardnumber ,countryCode ,ref_no,deb_cad ,exp_date , pin , comp_name , dest_no;
	/**
	 * Getters return the stored reference as is, so a value that was never set comes back as null
	 * rather than an empty string.
	 */
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public String getPhone_no() {
		return phone_no;
	}
	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}
	public String getD_id() {
		return d_id;
	}
	public void setD_id(String d_id) {
		this.d_id = d_id;
	}
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getAcn_no() {
		return acn_no;
	}
	public void setAcn_no(String acn_no) {
		this.acn_no = acn_no;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getMG() {
		return MG;
	}
	/**
	 * The parameter differs from the field only in letter case, so the unqualified assignment
	 * still targets the field MG. The same holds for setOSV, setOpin and setNpin.
	 */
	public void setMG(String mG) {
		MG = mG;
	}
	public String getOSV() {
		return OSV;
	}
	public void setOSV(String oSV) {
		OSV = oSV;
	}
	public String getBver() {
		return bver;
	}
	public void setBver(String bver) {
		this.bver = bver;
	}
	public String getOtp() {
		return otp;
	}
	public void setOtp(String otp) {
		this.otp = otp;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
    public String getAct_type() {
		return act_type;
	}
	public void setAct_type(String act_type) {
		this.act_type = act_type;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getBen_no() {
		return ben_no;
	}
	public void setBen_no(String ben_no) {
		this.ben_no = ben_no;
	}
	public String getDest_bk_code() {
		return dest_bk_code;
	}
	public void setDest_bk_code(String dest_bk_code) {
		this.dest_bk_code = dest_bk_code;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	/**
	 * Opin and Npin are independent fields. Nothing here compares them or requires both to be set.
	 */
	public String getOpin() {
		return Opin;
	}

	public void setOpin(String opin) {
		Opin = opin;
	}

	public String getNpin() {
		return Npin;
	}

	public void setNpin(String npin) {
		Npin = npin;
	}

	public String getCheq_no() {
		return cheq_no;
	}

	public void setCheq_no(String cheq_no) {
		this.cheq_no = cheq_no;
	}

	public String getBk_code() {
		return bk_code;
	}

	public void setBk_code(String bk_code) {
		this.bk_code = bk_code;
	}

	public String getFrm() {
		return frm;
	}

	public void setFrm(String frm) {
		this.frm = frm;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
	public String getNtw_prv() {
		return ntw_prv;
	}
	public void setNtw_prv(String ntw_prv) {
		this.ntw_prv = ntw_prv;
	}
	public String getBen_acc() {
		return ben_acc;
	}
	public void setBen_acc(String ben_acc) {
		this.ben_acc = ben_acc;
	}
	public String getBen_num() {
		return ben_num;
	}
	public void setBen_num(String ben_num) {
		this.ben_num = ben_num;
	}
	public String getCardnumber() {
		return cardnumber;
	}
	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}
	public String getRef_no() {
		return ref_no;
	}
	public void setRef_no(String ref_no) {
		this.ref_no = ref_no;
	}
	
	public String getDeb_cad() {
		return deb_cad;
	}
	public void setDeb_cad(String deb_cad) {
		this.deb_cad = deb_cad;
	}
	
	public String getExp_date() {
		return exp_date;
	}
	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}
	public String getAccess_code() {
		return access_code;
	}
	public void setAccess_code(String access_code) {
		this.access_code = access_code;
	}
	
	public String getComp_name() {
		return comp_name;
	}
	public void setComp_name(String comp_name) {
		this.comp_name = comp_name;
	}
	public String getNetwork() {
		return network;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public String getMerch_alias() {
		return merch_alias;
	}
	public void setMerch_alias(String merch_alias) {
		this.merch_alias = merch_alias;
	}
	public String getDest_no() {
		return dest_no;
	}
	public void setDest_no(String dest_no) {
		this.dest_no = dest_no;
	}
}
