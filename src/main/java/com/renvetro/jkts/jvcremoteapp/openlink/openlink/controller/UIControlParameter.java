/*
 * Gathers byte codes and record classes: category bytes, objtp type numbers, request and key
 * codes, and track or file records. MusicTypeFile and TOCInfo can pass through an Android Parcel,
 * and each writes and reads its fields in one fixed order that both sides must keep.
 * MusicTypeInfoFile holds a subset of MusicTypeFile's fields and is not parcelable.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller;

import android.os.Parcel;
import android.os.Parcelable;

public class UIControlParameter {
    /**
     * These are compile-time constants, so code that uses them keeps the old value until it is
     * recompiled.
     */
    public static final byte cd_key = 0x11;
    public static final byte cd_req = 0x3b;
    public static final byte cd_snd = 0x5b;


    /**
     * The values run 1 to 6 with no zero, so a byte left at its default 0, such as
     * JK_MSGQueueElement.Qobjtype when it is not set, matches none of them.
     */
    public static final byte objtp_int_value = 1;                    // V
    public static final byte objtp_int_array = 2;                    // A
    public static final byte objtp_byte_value = 3;                    // V
    public static final byte objtp_byte_array = 4;                    // A
    public static final byte objtp_string = 5;                    // A
    public static final byte objtp_musicfile = 6;                    // V


    public static final byte req_staus = 0x03;
    public static final byte req_play_time = 0x02;    //  get current
    public static final byte req_play_mode = 0x04;
    public static final byte req_cdrom_info = 0x06;
    public static final byte req_resume_info = 0x08;
    public static final byte req_browse_mode = 0x0e;            //browse flag
    public static final byte req_dir_list = 0x19;            //directory info
    public static final byte req_dir_list_info = 0x20;            //directory info

    /**
     * Values above 0x7F need the (byte) cast and are stored negative: 0x9c is 156, which becomes
     * 156 - 256 = -100. Comparing with another byte works. An int holding 156 equals
     * req_get_cur_char only after narrowing with (byte), or when compared with req_get_cur_char &
     * 0xFF.
     */
    public static final byte req_get_cur_char = (byte) 0x9c;            //req current char
    public static final byte res_get_cur_char = (byte) 0x9d;            //res current char

    public static final byte req_search_char_idx = (byte) 0x9e;
    public static final byte res_search_char_idx = (byte) 0x9f;

    /**
     * track_select equals req_get_cur_char (0x9c), direct_dir_select equals res_search_char_idx
     * (0x9f), req_title_name equals play (0x80) and req_artist_name equals pause (0x81). The byte
     * alone cannot tell the two members of a pair apart, and one switch cannot list both of a pair
     * as cases.
     */
    public static final byte track_select = (byte) 0x9c;
    public static final byte fskip = (byte) 0x94;
    public static final byte bskip = (byte) 0x95;
    public static final byte f_search = (byte) 0x92;
    public static final byte b_search = (byte) 0x93;
    public static final byte random = (byte) 0x85;
    public static final byte scan = (byte) 0x86;
    public static final byte repeat = (byte) 0x84;
    public static final byte eject = (byte) 0x83;
    public static final byte f_skip = (byte) 0x90;
    public static final byte b_skip = (byte) 0x91;

    public static final byte keyoff = (byte) 0x00;
    public static final byte play = (byte) 0x80;
    public static final byte stop = (byte) 0x82;
    public static final byte pause = (byte) 0x81;
    public static final byte repeat_sel = (byte) 0xb7;
    public static final byte random_sel = (byte) 0xb8;
    public static final byte scan_sel = (byte) 0xb9;
    public static final byte splplay_off = (byte) 0xba;

    public static final byte add10 = (byte) 0xbe;
    public static final byte min10 = (byte) 0xbf;


    public static final byte select_item = (byte) 0xac;
    public static final byte back_parent_dir = (byte) 0xad;

    public static final byte dir_select = (byte) 0xa0;
    public static final byte dir_up = (byte) 0xa2;
    public static final byte dir_dn = (byte) 0xa3;
    public static final byte direct_dir_select = (byte) 0x9f;

    public static final byte char_search_sta_notify = (byte) 0x9b;
    public static final byte req_char_search_sta = (byte) 0x9a;
    public static final byte req_ver_info = (byte) 0xc8;
    public static final byte req_running_mode = (byte) 0xc0;
    public static final byte req_update_info = (byte) 0xca;

    public static final byte req_title_name = (byte) 0x80;
    public static final byte req_artist_name = (byte) 0x81;
    public static final byte req_album_name = (byte) 0x91;
    public static final byte req_dir_name = (byte) 0x99;
    public static final byte req_file_name = (byte) 0x98;


    public static class MusicTypeFile implements Parcelable {
        public int track_no;
        public int char_begin_pos;
        public byte continuous_s;
        public String MusicS;
        public byte filetype = (byte) 0xFF;
        public int dir_no = 0;
        public byte play_mode = 0;
        public int folder_filenum = 0;
        public byte itm_hiera = 0;
        public byte parent_attr = 0;
        public byte child_attr = 0;


        /**
         * Fields are read in the same order writeToParcel writes them. A new field must go at the
         * same place in both methods, or every later field reads the wrong bytes.
         */
        public MusicTypeFile(Parcel in) {
            track_no = in.readInt();
            char_begin_pos = in.readInt();

            continuous_s = in.readByte();
            MusicS = in.readString();

            filetype = in.readByte();
            dir_no = in.readInt();
            play_mode = in.readByte();
            folder_filenum = in.readInt();
            itm_hiera = in.readByte();
            parent_attr = in.readByte();
            child_attr = in.readByte();
        }

        /**
         * Field initializers run before this body, so filetype is first 0xFF (-1) and then clear()
         * sets it to 0. A new MusicTypeFile() therefore starts with filetype 0, while the Parcel
         * constructor overwrites it with the byte it reads.
         */
        public MusicTypeFile() {
            clear();
        }

        public void clear() {
            track_no = 0;
            char_begin_pos = 0;
            continuous_s = 0;
            // Parcel writes and reads a null string as null, so a cleared record round-trips with
            // MusicS still null.
            MusicS = null;

            filetype = 0;
            dir_no = 0;
            play_mode = 0;
            folder_filenum = 0;
            itm_hiera = 0;
            parent_attr = 0;
            child_attr = 0;
        }


        public int describeContents() {
            return 0;
        }


        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(track_no);
            dest.writeInt(char_begin_pos);
            dest.writeByte(continuous_s);
            dest.writeString(MusicS);

            dest.writeByte(filetype);
            dest.writeInt(dir_no);
            dest.writeByte(play_mode);
            dest.writeInt(folder_filenum);
            dest.writeByte(itm_hiera);
            dest.writeByte(parent_attr);
            dest.writeByte(child_attr);
        }

        public static final Creator<MusicTypeFile> CREATOR = new Creator<MusicTypeFile>() {

            public MusicTypeFile createFromParcel(Parcel source) {
                return new MusicTypeFile(source);
            }


            // Throws, so Parcel.createTypedArray or any other read of a MusicTypeFile[] fails.
            // Single objects read through createFromParcel are unaffected.
            public MusicTypeFile[] newArray(int size) {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * A source or table-of-contents block: the decoded numbers in track and a text part in time
     * (an EQ name, a source name or a play time).
     */
    public static class TOCInfo implements Parcelable {
        public int[] track;
        public String time;

        public TOCInfo() {
        }

        /**
         * A null track array is written with length -1 and read back as null, so null survives the
         * round trip.
         */
        TOCInfo(Parcel in) {
            track = in.createIntArray();
            time = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeIntArray(track);
            dest.writeString(time);
        }

        public static final Creator<TOCInfo> CREATOR = new Creator<TOCInfo>() {
            public TOCInfo createFromParcel(Parcel source) {
                return new TOCInfo(source);
            }

            public TOCInfo[] newArray(int size) {
                return new TOCInfo[size];
            }
        };
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing UIControlParameter
     * instance. It has no clear() and no Parcel support, and filetype keeps its 0xFF start value
     * (-1 as a byte).
     */
    public class MusicTypeInfoFile {
        public int track_no;
        public int char_begin_pos;
        public byte continuous_s;
        public String MusicS;

        public byte filetype = (byte) 0xFF;
        public int dir_no = 0;
        public byte play_mode = 0;
        public int folder_filenum = 0;

    }


}
