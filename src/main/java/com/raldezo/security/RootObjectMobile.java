/*
 * Holds one mobile request or response as a flat set of String values, each in a package-private
 * field with a plain getter and setter and no validation, conversion or default other than null.
 * Callers fill the fields a command needs through setters and read them back through getters, and
 * classes in the same package can also reach the fields directly. Nothing links one field to
 * another, so the caller alone decides which fields are filled for a given command. The osv field
 * is shared by two accessor pairs, and a few fields can be written here but have no getter.
 */
package com.raldezo.security;

public class RootObjectMobile {

		/**
		 * Every field starts as null and stays null until set; amounts, dates, coordinates and
		 * identifiers are all kept as text, so any parsing or format checking has to happen in the
		 * caller.
		 */
		String alias;
		String imei;
		String pin;
		String MG;
		String bver;
		String desc;
		String amt;
		String otp;
		String act_type;
		String dest_no;
		String bk_code;
		String dest_bk_code;
		String ben_no;
		String cardnumber;
		String pin_option;
		String prepaid_option;

		String ref_no;
		String deb_cad;
		String exp_date;
		String network;
		String cmd;

		String card_no;
		String acn_no;
		String zone;
		String first_nm;
		String lst_nm;

		String comp_name;

		String phone_no;

		String countryCode;
		String d_id;

		String frm;
		String to;
		String appid;
		String channel;

		/**
		 * Kept apart from pin, so one object can carry pin, opin and npin at the same time without
		 * one overwriting another.
		 */
		String opin;
		String npin;

		String access_code;

		String ntw_prv;
		String ben_acc;
		String ben_num;

		/**
		 * Written only by setHashedCode, and no getter exists, so reading it means going through
		 * this package-private field.
		 */
		String hashedCode;
		String merch_alias;
		String type;
		String message;

		/**
		 * Written through setMeterType; like hashedCode it has no getter.
		 */
		String meter_type;

		String lat;
		String log;
		String cust_id;
		String cheq_no;

		/**
		 * Backing field for both getOsv/setOsv and getOSV/setOSV, so a value written through
		 * either pair is returned by both getters.
		 */
		String osv;

		public String getOsv() {
			return osv;
		}

		public void setOsv(String osv) {
			this.osv = osv;
		}

		/**
		 * msgType is declared further down; Java lets methods use a field declared later in the
		 * class, so this order has no effect.
		 */
		public String getMsgType() {
			return msgType;
		}

		public void setMsgType(String msgType) {
			this.msgType = msgType;
		}

		String msgType;

		public String getPin_option() {
			return pin_option;
		}

		public void setPin_option(String pin_option) {
			this.pin_option = pin_option;
		}

		public String getPrepaid_option() {
			return prepaid_option;
		}

		public void setPrepaid_option(String prepaid_option) {
			this.prepaid_option = prepaid_option;
		}

		String country;

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public String getAlias() {
			return alias;

		}

		/**
		 * The value is stored exactly as given; no hashing happens here, and the parameter name
		 * differs from the field, so no this qualifier is needed.
		 */
		public void setHashedCode(String hash_pass) {
			hashedCode = hash_pass;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public String getMessage() {
			return message;

		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getType() {
			return type;

		}

		public void setType(String type) {
			this.type = type;
		}

		public String getImei() {
			return imei;
		}

		public void setLog(String log) {
			this.log = log;
		}

		public String getLog() {
			return log;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLat() {
			return lat;
		}

		public String getLst_nm() {
			return lst_nm;
		}

		public void setLst_nm(String lst_nm) {
			this.lst_nm = lst_nm;
		}

		public String getFirst_nm() {
			return first_nm;
		}

		public void setFirst_nm(String first_nm) {
			this.first_nm = first_nm;
		}

		public String getPin() {
			return pin;
		}

		public void setPin(String pin) {
			this.pin = pin;
		}

		public String getMG() {
			return MG;
		}

		/**
		 * The parameter starts in lower case, so the bare assignment writes the field MG rather
		 * than the parameter.
		 */
		public void setMG(String mG) {
			MG = mG;
		}

		/**
		 * Reads the same field as getOsv, so both spellings always return the same value.
		 */
		public String getOSV() {
			return osv;
		}

		public void setOSV(String oSV) {
			osv = oSV;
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

		public void setCountryCode(String cc) {
			countryCode = cc;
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

		/**
		 * Stores its argument in dest_bk_code even though the parameter is named benAccCode.
		 */
		public void setDest_bk_code(String benAccCode) {
			dest_bk_code = benAccCode;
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
		 * Despite its parameter name, this writes meter_type and leaves the type field set by
		 * setType unchanged.
		 */
		public void setMeterType(String type) {
			meter_type = type;
		}

		public String getOpin() {
			return opin;
		}

		public void setOpin(String opin) {
			this.opin = opin;
		}

		public String getNpin() {
			return npin;
		}

		public void setNpin(String npin) {
			this.npin = npin;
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

		public void setFrm(String f) {
			frm = f;
		}

		public String getTo() {
			return to;
		}

		public void setTo(String t) {
			to = t;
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

		public String getZone() {
			return zone;
		}

		public void setZone(String zone) {
			this.zone = zone;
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

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}
}
