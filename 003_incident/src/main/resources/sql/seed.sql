INSERT INTO incident_adl (nom) VALUES ('exemple');
INSERT INTO incident_adl_message (valeur) VALUES ('Premier message');
