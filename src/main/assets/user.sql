-- The user's own data: starts with no profile and with the settings the screens parse.
CREATE TABLE ayarlar (anahtar TEXT PRIMARY KEY, deger TEXT);
CREATE TABLE ipuclari (_id INTEGER PRIMARY KEY, ad TEXT, goruldu INTEGER);
CREATE TABLE isaretler (malzeme_id TEXT PRIMARY KEY);
CREATE TABLE sevilenler (isim_id TEXT PRIMARY KEY);
CREATE TABLE tekme (_id INTEGER PRIMARY KEY AUTOINCREMENT, tekme TEXT, sure TEXT, hafta TEXT, gun TEXT, tarih TEXT, saat TEXT);
CREATE TABLE kilo (_id INTEGER PRIMARY KEY AUTOINCREMENT, kilo TEXT, tarih TEXT);
CREATE TABLE tansiyon (_id INTEGER PRIMARY KEY AUTOINCREMENT, buyuk TEXT, kucuk TEXT, tarih TEXT);
INSERT INTO ayarlar VALUES ('reklam','1'), ('alan1','0'), ('alan2','1');
INSERT INTO ipuclari VALUES (1,'ipucu',0);
