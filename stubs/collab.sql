-- Stand-in for the collab database (it belongs to another system): the plainest schema of the
-- tables the program reads and writes, and seed rows to work with. Load with
--   mariadb < stubs/collab.sql
-- The settings point the FTP update server, the SIM servlet and the other servers at this machine.

DROP DATABASE IF EXISTS collab;
CREATE DATABASE collab DEFAULT CHARACTER SET utf8mb4;
USE collab;

CREATE TABLE ecr_setting (
  id INT AUTO_INCREMENT PRIMARY KEY,
  `key` VARCHAR(100) NOT NULL,
  value VARCHAR(255) NOT NULL
);

CREATE TABLE komitenti (
  idkom INT PRIMARY KEY,
  naziv VARCHAR(100),
  adresa1 VARCHAR(100)
);

CREATE TABLE komitenti_details (
  id INT AUTO_INCREMENT PRIMARY KEY,
  komitent_id INT NOT NULL,
  business_number VARCHAR(20),
  vat_number VARCHAR(20) NOT NULL,
  personal_number VARCHAR(20) NOT NULL,
  povrzan_subjekt INT NOT NULL
);

CREATE TABLE lokacii (
  lokbroj INT PRIMARY KEY,
  idkom INT NOT NULL,
  naziv VARCHAR(100),
  adresa VARCHAR(100),
  business_unit_no VARCHAR(20),
  business_unit_no_cr VARCHAR(20)
);

CREATE TABLE dokumenti (
  dokbroj INT PRIMARY KEY,
  object_id INT,
  brojdolg INT,
  krajnaverzija INT,
  idkom INT
);

CREATE TABLE custom_field (
  id INT AUTO_INCREMENT PRIMARY KEY,
  object_id INT,
  `key` VARCHAR(100),
  value VARCHAR(255)
);

CREATE TABLE fiscal_device_serials (
  id INT AUTO_INCREMENT PRIMARY KEY,
  dokbroj INT,
  idkom INT,
  danocenbroj VARCHAR(20),
  lokbroj INT NOT NULL,
  idart INT,
  fiscal_device VARCHAR(20),
  fiscal_memory VARCHAR(20),
  cripto_card VARCHAR(50),
  cripto_modul VARCHAR(50),
  gprs_number VARCHAR(20),
  imei_gprs VARCHAR(50),
  sim_number VARCHAR(20),
  iccid_sim VARCHAR(50),
  memory_card VARCHAR(50),
  date_fiskalizcacija DATETIME,
  date_odjava DATETIME,
  posledna_smetka INT,
  posledno_zatvoranje INT,
  active TINYINT(1),
  `timestamp` TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  header_line0 VARCHAR(100),
  header_line1 VARCHAR(100),
  vat_number VARCHAR(20),
  apn VARCHAR(50),
  apn_username VARCHAR(50),
  apn_password VARCHAR(50),
  reg_server_address VARCHAR(50),
  reg_server_port VARCHAR(10),
  server_address VARCHAR(50),
  server_port VARCHAR(10),
  service_id_tax_number VARCHAR(20),
  crypto_card_exp_date DATETIME,
  service_contract_exp_date DATETIME,
  last_fis_closure_date DATETIME,
  last_fis_receipt_date DATETIME,
  nalog_dokbroj VARCHAR(20),
  date_promena DATETIME,
  date_deregistracija DATETIME,
  realiziran TINYINT(1),
  `synchronized` TINYINT(1),
  date_sync DATETIME,
  firmware VARCHAR(50),
  operation INT,
  datum_sim DATE
);

INSERT INTO ecr_setting (`key`, value) VALUES
('update_ftp_hostname', '127.0.0.1'), ('update_ftp_port', '2121'), ('update_ftp_username', 'ecr'),
('update_ftp_password', 'ecr'), ('update_ftp_file_location', '/'), ('ecr_min_version', '1'),
('telekom_apn', 'UJP'), ('telekom_apn_username', ''), ('telekom_apn_password', ''), ('telekom_sim_pin', ''),
('one_apn', 'IN1FISKALNI'), ('one_apn_username', ''), ('one_apn_password', ''), ('one_sim_pin', ''),
('vip_apn', 'UJP.VO'), ('vip_apn_username', 'UJP.VO'), ('vip_apn_password', 'vip'), ('vip_sim_pin', ''),
('printer_empty_serial_number', 'XX00000000'), ('printer_empty_tax_number', '0000000000'),
('cash_register_empty_serial_number', 'АС110000000'), ('cash_register_empty_tax_number', '0000000000000'),
('z_report_restrictions', '1'), ('hours_to_block_no_connection', '240'), ('block_without_display', '1'),
('block_without_display_pf700', '0'), ('print_fm_number', '1'), ('tax_free_vat_number', ''),
('collab_upload_timeout', '1000'),
('registration_server_address', '10.99.51.101'), ('registration_server_port', '4747'),
('communication_server_address', '10.99.51.101'), ('communication_server_port', '4545'),
('cash_register_service_contract_period', '2'), ('printer_service_contract_period', '2'),
('use_telekom', '1'), ('use_vip', '1'), ('use_one', '1'),
('collab_sim_servlet_location', 'http://127.0.0.1:8089/collab/sim'),
('collab_sim_servlet_socket_timeout', '10000'), ('collab_sim_servlet_connection_timeout', '10000'),
('fake_registration_server_ip', '13.13.13.13'), ('crypto_card_expiration_years', '3'),
('crypto_card_warning_days', '100'), ('crypto_card_error_days', '10'),
('telekom_not_active_sim_days', '365'), ('telekom_default_sim_days', '365'), ('vip_default_sim_days', '365'),
('sim_expiration_warning_days', '90'), ('sim_contract_difference_warning', '10'),
('sim_contract_difference_error', '30'),
('415_allowed_firmware', '2.00.18'), ('215_allowed_firmware', '2.00.18'),
('success_response_code_telekom', '0'), ('success_response_code_vip', '0'), ('success_response_code_one', '0'),
('success_response_telekom', 'OK'), ('success_response_vip', 'OK'), ('success_response_one', 'OK'),
('first_activation_response_code_telekom', '5'), ('first_activation_response_code_vip', '5');

INSERT INTO komitenti VALUES (100, 'Market Centar DOOEL', 'ul. Partizanska 1 Skopje');
INSERT INTO komitenti_details (komitent_id, business_number, vat_number, personal_number, povrzan_subjekt)
VALUES (100, '1234567', '404030990123456', '4030990123456', 0);
INSERT INTO lokacii VALUES (10, 100, 'Prodavnica 1', 'ul. Ilindenska 5 Skopje', '0001', '1');
INSERT INTO dokumenti VALUES (5001, 9001, 5001, 1, 100), (5002, 9002, 5002, 1, 100);
INSERT INTO custom_field (object_id, `key`, value) VALUES (9001, 'Код во Ц.Р.', '1'), (9002, 'Код во Ц.Р.', '1');

-- orders: a printer and a cash register to fiscalize and register
INSERT INTO fiscal_device_serials (dokbroj, idkom, danocenbroj, lokbroj, idart, fiscal_device, fiscal_memory,
  active, realiziran, `synchronized`, nalog_dokbroj, operation, vat_number)
VALUES (5001, 100, '4030990123456', 10, 1, 'AC41500123', 'AC41500123', 1, 0, 0, '5001', 1, 'MK4030990123456'),
       (5002, 100, '4030990123456', 10, 2, 'AC21500123', 'AC21500123', 1, 0, 0, '5002', 1, 'MK4030990123456');
